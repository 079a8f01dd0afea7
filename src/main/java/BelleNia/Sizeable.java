/*
 * Declares something that can be reset and reports its size as a long.
 */
package BelleNia;

interface Sizeable
{
  void reset() throws RuntimeException;

  long getSize();
}
