package BelleNia;

/** 
 * Subpacket holding a class, a public-key algorithm and a 20-byte fingerprint
 */
class PgpKeyPacket extends PgpSubpacket
{
  private int publicKeyAlgorithm;
  private int keyVersion;
  private ByteStream keyMaterial;

  /**
   * The type is set to 12 on construction. All fields are zero or empty until a body is read.
   */
  public PgpKeyPacket()
  {
    keyMaterial = new ByteStream();
    setType(12, false);
    publicKeyAlgorithm = 0;
    keyVersion = 0;
  }

  /** 
   * Return the class code.
   */
  public int getClassValue()
  {
    ensureDecoded();
    return publicKeyAlgorithm;
  }

  /** 
   * Return the public-key algorithm code.
   */
  public int getAlgorithm()
  {
    ensureDecoded();
    return keyVersion;
  }

  /** Return the fingerprint of the key */
  public byte[] getFingerprint()
  {
    ensureDecoded();
    return keyMaterial.getBytes();
  }

  /** Return the length of the key material */
  public int getFingerprintLength()
  {
    ensureDecoded();
    return keyMaterial.getLength();
  }

  @Override
  protected void writeBody(ByteStream stream) throws PgpFormatException
  {
    // Layout: one byte of class, one byte of algorithm, then the key material. readBody reads
    // exactly 20 material bytes, so a written body reads back the same only when the material is
    // 20 bytes.
    writeInt(stream, publicKeyAlgorithm, 1);
    writeInt(stream, keyVersion, 1);
    stream.write(keyMaterial.getBytes(), keyMaterial.getLength());
  }

  @Override
  protected void readBody() throws PgpFormatException
  {
    publicKeyAlgorithm = readInt(1);
    keyVersion = readInt(1);
    keyMaterial.clear();
    readBytes(keyMaterial, 20);
  }

  @Override
  public String toString()
  {
    // Called so that output already holds the base text before the fields are appended; its return
    // value is not needed.
    super.toString();

    output.append("\r\n\t\t\tClass: ");
    output.append(getClassValue());

    output.append("\r\n\t\t\tPublic-key Algorithm: ");
    output.append(PgpUtil.algorithmName(getAlgorithm()));

    output.append("\r\n\t\t\tFingerprint: ");
    PgpUtil.appendHex(getFingerprint(), getFingerprintLength(), output);

    return output.getText();
  }
}
