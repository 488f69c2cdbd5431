/*
 * Index-based get/set contract, with len() reporting the length.
 */
package com.jalnetec.util;

public interface Sequence {
  public void set(int i, Object obj);

  public Object get(int i);

  public int len();

}
