package BelleNia;

/** 
 * Subpacket holding a class, a public-key algorithm and a 20-byte fingerprint
 */
class PgpKeyPacket extends PacketField
{
  private int classValue;
  private int publicKeyAlgorithm;
  private DataBuffer fingerprint;

  /**
   * The type is set to 12 on construction. All fields are zero or empty until a body is read.
   */
  public PgpKeyPacket()
  {
    fingerprint = new DataBuffer();
    initialize(12, false);
    classValue = 0;
    publicKeyAlgorithm = 0;
  }

  /** 
   * Return the class code.
   */
  public int getClassValue()
  {
    ensureParsed();
    return classValue;
  }

  /** 
   * Return the public-key algorithm code.
   */
  public int getAlgorithm()
  {
    ensureParsed();
    return publicKeyAlgorithm;
  }

  /** Return the fingerprint of the key */
  public byte[] getFingerprint()
  {
    ensureParsed();
    return fingerprint.getBytes();
  }

  /** Return the length of the fingerprint */
  public int getFingerprintLength()
  {
    ensureParsed();
    return fingerprint.size();
  }

  @Override
  protected void writeBody(DataBuffer stream) throws ProtocolException
  {
    // Layout: one byte of class, one byte of algorithm, then the fingerprint. readBody reads
    // exactly 20 fingerprint bytes, so a written body reads back the same only when the
    // fingerprint is 20 bytes.
    writeInt(stream, classValue, 1);
    writeInt(stream, publicKeyAlgorithm, 1);
    stream.write(fingerprint.getBytes(), fingerprint.size());
  }

  @Override
  protected void readBody() throws ProtocolException
  {
    classValue = readInt(1);
    publicKeyAlgorithm = readInt(1);
    fingerprint.reset();
    readString(fingerprint, 20);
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
