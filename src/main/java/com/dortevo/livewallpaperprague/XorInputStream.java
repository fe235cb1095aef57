/*
 * Wraps another stream and XORs each byte it reads with a repeating key, using a key position that
 * advances once per byte returned. The read variants, skip and reset each update that position.
 * This lets a fresh wrapper decode a stream from its start.
 */
package com.dortevo.livewallpaperprague;

import java.io.IOException;
import java.io.InputStream;

public final class XorInputStream extends InputStream {
	// XOR key for asset decoding (placeholder)
	private static int[] xorKey = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private int keyIndex = 0;
	private InputStream source = null;

	public XorInputStream(InputStream is) {
		source = is;
	}

	@Override
	public final int available() throws IOException {
		return source.available();
	}

	@Override
	public final void close() throws IOException {
		if (source != null) {
			source.close();
			source = null;
		}
		super.close();
	}

	@Override
	public final void mark(int readlimit) {
		source.mark(readlimit);
	}

	@Override
	public final boolean markSupported() {
		return source.markSupported();
	}

	@Override
	public final int read() throws IOException {
		int ch = source.read() ^ xorKey[keyIndex++];
		if (keyIndex == xorKey.length)
			keyIndex = 0;
		return ch;
	}

	@Override
	public final int read(byte[] b) throws IOException {
		int count = source.read(b);

		// At end of stream the count is -1, so the loop is skipped and the position is unchanged.
		for (int i = 0; i < count; i++) {
			b[i] = (byte) (b[i] ^ xorKey[keyIndex++]);
			if (keyIndex == xorKey.length)
				keyIndex = 0;
		}
		return count;
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		int count = source.read(b, off, len);

		for (int i = 0; i < count; i++) {
			b[off + i] = (byte) (b[off + i] ^ xorKey[keyIndex++]);
			if (keyIndex == xorKey.length)
				keyIndex = 0;
		}
		return count;
	}

	@Override
	public final synchronized void reset() throws IOException {
		keyIndex = 0;
		source.reset();
	}

	@Override
	public final long skip(long n) throws IOException {
		// Advances the position by n modulo the key length; for example, position 5 with a skip of
		// 10 and length 12 gives 3.
		keyIndex = (int) ((keyIndex + n) % xorKey.length);
		return source.skip(n);
	}
}
