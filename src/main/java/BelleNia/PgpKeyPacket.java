package BelleNia;

/** 
 * Subpacket holding a class, a public-key algorithm and a 20-byte fingerprint
 */
class PgpKeyPacket extends PacketField
{
  private int publicKeyAlgorithm;
  private int keyVersion;
  private DataBuffer keyMaterial;

  /**
   * The type is set to 12 on construction. All fields are zero or empty until a body is read.
   */
  public PgpKeyPacket()
  {
    keyMaterial = new DataBuffer();
    initialize(12, false);
    publicKeyAlgorithm = 0;
    keyVersion = 0;
  }

  /** 
   * Return the class code.
   */
  public int getClassValue()
  {
    ensureParsed();
    return publicKeyAlgorithm;
  }

  /** 
   * Return the public-key algorithm code.
   */
  public int getAlgorithm()
  {
    ensureParsed();
    return keyVersion;
  }

  /** Return the fingerprint of the key */
  public byte[] getFingerprint()
  {
    ensureParsed();
    return keyMaterial.getBytes();
  }

  /** Return the length of the key material */
  public int getFingerprintLength()
  {
    ensureParsed();
    return keyMaterial.size();
  }

  @Override
  protected void writeBody(DataBuffer stream) throws ProtocolException
  {
    // Layout: one byte of class, one byte of algorithm, then the key material. readBody reads
    // exactly 20 material bytes, so a written body reads back the same only when the material is
    // 20 bytes.
    writeInt(stream, publicKeyAlgorithm, 1);
    writeInt(stream, keyVersion, 1);
    stream.write(keyMaterial.getBytes(), keyMaterial.size());
  }

  @Override
  protected void readBody() throws ProtocolException
  {
    publicKeyAlgorithm = readInt(1);
    keyVersion = readInt(1);
    keyMaterial.reset();
    readString(keyMaterial, 20);
  }

  @Override
  public String toString()
  {
    // Called so that text already holds the base text before the fields are appended; its return
    // value is not needed.
    super.toString();

    text.append("\r\n\t\t\tClass: ");
    text.append(getClassValue());

    text.append("\r\n\t\t\tPublic-key Algorithm: ");
    text.append(PgpUtil.algorithmName(getAlgorithm()));

    text.append("\r\n\t\t\tFingerprint: ");
    PgpUtil.appendHex(getFingerprint(), getFingerprintLength(), text);

    return text.getString();
  }
}
