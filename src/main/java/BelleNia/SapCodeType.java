/*
 * Supplies a CodeType whose constructor sets the code to 161.
 */
package BelleNia;

class SapCodeType extends CodeType
{
  public SapCodeType()
  {
    code = 161;
  }
}
