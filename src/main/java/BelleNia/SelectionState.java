/*
 * Holds names, flags and a filter for one selection, plus sign, option, low and high values, which
 * reset returns to SelectionValue.Empty.
 */
package BelleNia;

class SelectionState
{
  public String[] names;
  public boolean useKeys;
  public boolean hideNulls;
  public FilterNode filter;
  public SelectionValue sign = SelectionValue.Empty;
  public SelectionValue option = SelectionValue.Empty;
  public SelectionValue low = SelectionValue.Empty;
  public SelectionValue high = SelectionValue.Empty;

  public void reset()
  {
    sign = SelectionValue.Empty;
    option = SelectionValue.Empty;
    low = SelectionValue.Empty;
    high = SelectionValue.Empty;
  }
}
