/*
 * Groups the builders for one road style within one priority pass of TileMesh.build. It holds fill
 * and line triangle builders, each created with 1024, plus a matching short index buffer for each.
 */
package com.jalnetec.ui.nav.android;

/** ********************************************************************
 * @ingroup UI_NAV_ANDROID
 * @defgroup STYLE_BUCKETS Style Bucket Summary
 * @{
 *
 *
 * ********************************************************************* */

class StyleBuckets
{
  final TileMesh owner;
  TriangleBuffer fillBuilder;
  TriangleBuffer lineBuilder;
  ShortIndexBuffer fillIndices;
  ShortIndexBuffer lineIndices;

  StyleBuckets(TileMesh tileMesh) {
    this.owner = tileMesh;
    int vertexCount=1024;
    this.fillBuilder = new TriangleBuffer(owner,vertexCount);
    this.fillIndices = new ShortIndexBuffer(owner);
    this.lineBuilder = new TriangleBuffer(owner,vertexCount);
    this.lineIndices = new ShortIndexBuffer(owner);
  }
}

/* @} */
