/*
 * Turns session resumption data into an encrypted, authenticated ticket and reads it back.
 * encryptTicket writes version, cipher suite, length-prefixed master secret, creation time and age
 * addition, and AES-encrypts them with a fresh 16-byte IV. It then appends an HMAC-SHA256 over the
 * heading, IV, length and ciphertext. decryptTicket checks that MAC before decrypting, then reads
 * the fields in the same order.
 */
package BelleNia;

class SessionTicket {
     /**
      * Generated once when the class loads: bytes 0-15 are the cipher key and 16-31 the MAC key,
      * so a ticket decrypts only while this class stays loaded.
      */
     private static byte ticketKeys[] = CryptoHelper.randomBytes(32);

	public int protocolVersion = 0x0304;

	public int cipherSuite;

	public byte masterSecret[];

	public int creationTime = (int)ByteUtil.currentTime();

	public int ageAddition = 0;

	public SessionTicket() {
	}

	public SessionTicket(int protocolVersion, int cipherSuite, byte[] masterSecret) {
		this();

		this.protocolVersion = protocolVersion;
		this.cipherSuite = cipherSuite;
		this.masterSecret = masterSecret;
	}

	public byte[] encryptTicket() throws Exception {
		byte[] key = ByteUtil.slice(ticketKeys, 0, 16);
		byte[] mackey = ByteUtil.slice(ticketKeys, 16, 16);

		byte[] iv = CryptoHelper.randomBytes(16);

		BinaryBuffer bw = new BinaryBuffer();
		bw.writeShort(protocolVersion);
		bw.writeShort(cipherSuite);
		bw.writeShort(masterSecret.length);
		bw.write(masterSecret);
		bw.writeInt(creationTime);
		bw.writeInt(ageAddition);

		CryptoHelper aes = new CryptoHelper();
		aes.initCipher("AES", key, iv, false, 6, 1);
		byte ct[] = aes.doFinal(bw.toByteArray(), 0, bw.size(), true);

		BinaryBuffer tw = new BinaryBuffer();
		// The heading is 16 characters, matching the 16 bytes skipped on read.
		String heading = "TLS13 Ticket Key";
		byte headingBytes[] = ByteUtil.toBytes(heading);
		tw.write(headingBytes);
		tw.write(iv);
		tw.writeShort(ct.length);
		tw.write(ct);

		CryptoHelper hm = new CryptoHelper();
		hm.initMac("HMACSHA256", mackey);
		hm.update(tw.toByteArray(), true);
		byte[] mac = hm.getMac();

		tw.write(mac);
		return tw.toByteArray();
	}
	
	public void decryptTicket(byte readbuf[]) throws Exception {
		byte[] key = ByteUtil.slice(ticketKeys, 0, 16);
		byte[] mackey = ByteUtil.slice(ticketKeys, 16, 16);

		BinaryBuffer br = new BinaryBuffer(readbuf, 0, readbuf.length);
		br.readBytes(16); // heading;
		byte iv[] = br.readBytes(16);
		byte ct[] = br.readBytes(br.readShort());
		byte hm[] = br.readBytes(32);
		// Covers the heading, IV, 2-byte length and ciphertext, 16+16+2+ct.length bytes, the same
		// span encryptTicket passed to its MAC.
		byte authbin[] = ByteUtil.slice(readbuf, 0, 2 + 16 + 16 + ct.length);

		CryptoHelper m = new CryptoHelper();
		m.initMac("HMACSHA256", mackey);
		m.update(authbin, true);
		byte mac[] = m.getMac();
		if (!ByteUtil.equalBytes(mac, hm)) {
			throw new ProtocolException("Invalid ticket mac");
		}

		CryptoHelper aes = new CryptoHelper();
		aes.initCipher("AES", key, iv, false, 6, 1);
		byte conts[] = aes.doFinal(ct, 0, ct.length, true);
		BinaryBuffer bb = new BinaryBuffer(conts);

		protocolVersion = bb.readShort();
		cipherSuite = bb.readShort();
		masterSecret = bb.readBytes(bb.readShort());
		creationTime = bb.readInt();
		ageAddition = bb.readInt();
	}
}
