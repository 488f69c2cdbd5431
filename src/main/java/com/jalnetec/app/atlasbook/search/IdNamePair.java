/*
 * Mutable holder pairing an integer id with a name.
 */
package com.jalnetec.app.atlasbook.search;

public class IdNamePair
{
  public int id;
  public String name;
  
  public IdNamePair(int id, String name)
  {
    this.id = id;
    this.name = name;
  }
}
