// Replacement handing on to jump3r (de.sciss:jump3r, de.sciss.jump3r.lowlevel.LameEncoder) for the
// game's LAME JNI wrapper: 16-bit PCM in, MP3 frames out. jump3r keeps the input sample rate, so
// outSampleRate, and samples/multiple, have no counterpart here.
package net.sourceforge.lame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class Lame {
	private static LameEncoder encoder;
	private static int channels;

	public static void initializeEncoder(int sampleRate, int numChannels, int outSampleRate, int bitRate, int bitsPerSample, float quality, int samples, float multiple) {
		channels = numChannels;
		encoder = new LameEncoder(new AudioFormat(sampleRate, bitsPerSample, numChannels, true, false), bitRate, LameEncoder.CHANNEL_MODE_AUTO, (int) quality, false);
	}

	// 返回写入 mp3buf 的字节数, mp3buf 不够时为 -1 (同 lame_encode_buffer)
	public static int encodeBuffer(short[] left, short[] right, int samples, byte[] mp3buf, int mp3bufSize) {
		byte[] pcm = new byte[samples * channels * 2];
		for (int i = 0, p = 0; i < samples; i++) {
			for (int c = 0; c < channels; c++, p += 2) {
				short s = c == 0 ? left[i] : right[i];
				pcm[p] = (byte) s;
				pcm[p + 1] = (byte) (s >> 8);
			}
		}
		byte[] frames = new byte[encoder.getMP3BufferSize()];
		int total = 0;
		for (int off = 0; off < pcm.length; off += encoder.getPCMBufferSize()) {
			int n = encoder.encodeBuffer(pcm, off, Math.min(encoder.getPCMBufferSize(), pcm.length - off), frames);
			if (total + n > mp3bufSize)
				return -1;
			System.arraycopy(frames, 0, mp3buf, total, n);
			total += n;
		}
		return total;
	}

	public static void closeEncoder() {
		encoder.close();
		encoder = null;
	}
}
