/*
 * Exercises the game activity's Unity-facing voice and album methods under Robolectric, checking
 * each answer through the messages it sends, read back with sent(). The voice tests write a
 * synthetic PCM recording with pcm() and then drive the speech recognizer, an AMR encoder
 * registered with the shadow codec list, and the shadow media player. The album test writes image
 * files under DCIM with jpeg(), then counts, decodes and fetches them, and finally plays the
 * camera flow, including a result delivered to a recreated activity. Asynchronous answers are
 * awaited with FNServerRule.waitFor, which idles the main looper between checks; act, controller
 * and sent() come from the base class.
 */
package com.fentaren.union;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.iflytek.cloud.SpeechRecognizer;
import com.lanvelor.fnsdk.core.FNServerRule;

import org.junit.Test;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Voice input and the photo album, as Unity asks for them. */
public class VoiceAlbumTest extends ShellTestBase {

	/**
	 * Writes 8000 little-endian 16-bit samples of a sine with amplitude 8000 (16000 bytes) to a
	 * fixed path under the app's external data folder and returns the file; for i = 8, sin(1.6) ≈
	 * 0.9996 gives s = 7996 = 0x1F3C, stored as 0x3C then 0x1F.
	 */
	File pcm() throws Exception {
		File pcm = new File(Environment.getExternalStorageDirectory(), "Android/data/" + act.getPackageName() + "/voice/wavaudio.pcm");
		// Files.write does not create missing folders, so without this it would throw on a fresh
		// storage root.
		pcm.getParentFile().mkdirs();
		byte[] data = new byte[16000];
		for (int i = 0; i < data.length / 2; i++) {
			short s = (short) (Math.sin(i * 0.2) * 8000);
			data[2 * i] = (byte) s;
			data[2 * i + 1] = (byte) (s >> 8);
		}
		Files.write(pcm.toPath(), data);
		return pcm;
	}

	/**
	 * Expects the recognized text and encoded audio to be available after a full recognition, and
	 * a failing start to be reported with its code.
	 */
	@Test
	public void voiceInputGivesTextAndMp3() throws Exception {
		pcm();
		act.StartVoiceMessage();
		act.StopVoiceMessage();
		// Only the first candidate word of each cw group is kept and the partial results are
		// joined, so "集合" + "出发" + "！" yields the asserted "集合出发！"; the second argument marks the
		// last result.
		SpeechRecognizer.getRecognizer().hear("{\"ws\":[{\"cw\":[{\"w\":\"集合\"},{\"w\":\"急和\"}]}]}", false);
		SpeechRecognizer.getRecognizer().hear("{\"ws\":[{\"cw\":[{\"w\":\"出发\"}]},{\"cw\":[{\"w\":\"！\"}]}]}", true);
		FNServerRule.waitFor(() -> sent("VoiceInputResult") != null);
		assertEquals("集合出发！", sent("VoiceInputResult"));
		byte[] mp3 = act.GetAudioBytes();
		// The first byte 0xFF and the top three bits of the second byte form the 11-bit MPEG audio
		// frame sync, so this checks that the bytes start with an MP3 frame.
		assertEquals(0xFF, mp3[0] & 0xFF);
		assertEquals(0xE0, mp3[1] & 0xE0);

		// Makes the next recognizer start fail with this code, which the activity must embed in
		// its "VoiceInputFaile" message (the key is spelled as the activity sends it).
		SpeechRecognizer.getRecognizer().setStartError(20006);
		act.StartVoiceMessage();
		assertEquals("听写失败,错误码：20006", sent("VoiceInputFaile"));
	}

	@Test
	public void pcmToAmrAndPlayback() throws Exception {
		// Registers an AMR-NB encoder at 8000 Hz mono so pcm2amr can find one through
		// MediaCodecList; the lambda copies input bytes one for one, so the encoded output equals
		// the raw samples.
		MediaFormat amr = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1);
		MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(amr).setIsEncoder(true).build();
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("amrnb.encoder").setIsEncoder(true).setCapabilities(caps).build());
		ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB, new ShadowMediaCodec.CodecConfig(320, 32, (in, out) -> {
			while (in.hasRemaining() && out.hasRemaining())
				out.put(in.get());
		}));
		String path = pcm().getPath();
		act.pcm2amr(path);
		// pcm2amr writes its result next to the input, with the ".pcm" suffix replaced by ".amr".
		byte[] amrFile = Files.readAllBytes(new File(path.replace(".pcm", ".amr")).toPath());
		// These six bytes are the single-channel AMR file header, which must precede the frames.
		assertEquals("#!AMR\n", new String(amrFile, 0, 6, "US-ASCII"));
		// the test encoder copies its input: all the recording follows the header
		assertArrayEquals(Files.readAllBytes(new File(path).toPath()), java.util.Arrays.copyOfRange(amrFile, 6, amrFile.length));

		// A 500 ms clip with no preparation delay; idling the looper for one second passes its
		// end, so the completion callback runs.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(500, 0));
		act.PlayAmr(path, 0.8f);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("success", sent("OnPlayVoiceFinish"));

		// a clip that fails while playing: one "error", and no completion after it
		ShadowMediaPlayer.MediaInfo bad = new ShadowMediaPlayer.MediaInfo(500, 0);
		// The error is raised 100 ms into this clip; the count below proves the activity sends
		// "error" and then no second "success" for the same playback.
		bad.scheduleErrorAtOffset(100, 1, -1004);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path + ".bad"), bad);
		act.PlayAmr(path + ".bad", 0.8f);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("error", sent("OnPlayVoiceFinish"));
		// Two finish messages in all: the "success" from the first clip and the "error" from the
		// second.
		assertEquals(2, sent().stream().filter(m -> m.contains(" OnPlayVoiceFinish ")).count());
	}
	/**
	 * Always writes JPEG data whatever the file's extension, so the ".png" file in the album test
	 * holds a JPEG; the blank bitmap gives the decoder fixed dimensions to scale.
	 */
	static File jpeg(File file, int w, int h) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	@Test
	public void albumCountsDecodesAndTakesPhotos() throws Exception {
		// With invalid data refused, decoding "no image" fails, so bad.jpg yields OnDecodeError
		// rather than a dummy bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		String a = jpeg(new File(dcim, "Camera/a.jpg"), 400, 300).getPath();
		String b = jpeg(new File(dcim, "Save/b.png"), 200, 200).getPath();
		File bad = new File(dcim, "Camera/bad.jpg");
		Files.write(bad.toPath(), "no image".getBytes());
		Files.write(new File(dcim, "Camera/notes.txt").toPath(), "not a photo".getBytes());

		// Three counted: a.jpg, b.png and the undecodable bad.jpg; the assertion requires
		// notes.txt to be left out.
		act.GetAlbumPhotoCount();
		assertEquals("3", sent("OnGetPhotoCount"));
		// Each photo is scaled to fit 100x100 with its ratio kept: 400x300 becomes 100x75 and
		// 200x200 becomes 100x100, as the decode messages assert.
		act.LoadAlbum(100, 100, 16);
		FNServerRule.waitFor(() -> sent("OnDecodeFinish") != null);
		assertTrue(sent().containsAll(java.util.Arrays.asList("AndroidCallback OnDecodePhotoByte " + a + ",100,75",
				"AndroidCallback OnDecodePhotoByte " + b + ",100,100", "AndroidCallback OnDecodeError " + bad.getPath())));
		// The decoded bytes are handed out once; a second fetch of the same path returns an empty
		// array.
		assertTrue(act.GetAlbumPhotoByte(a).length > 0);
		assertEquals(0, act.GetAlbumPhotoByte(a).length);

		act.DecodePhotoDetailBytes(a, 200, 200, 64);
		FNServerRule.waitFor(() -> a.equals(sent("OnDecodePhotoDetailBytes")));
		assertTrue(act.GetPhotoDetailBytes(a).length > 0);
		assertEquals(0, act.GetPhotoDetailBytes(a).length);
		// GetPhotoByte answers synchronously and gives an empty array for a file that cannot be
		// decoded.
		assertTrue(act.GetPhotoByte(b, 50, 50, 8).length > 0);
		assertEquals(0, act.GetPhotoByte(bad.getPath(), 50, 50, 8).length);

		// the camera intent's file goes through the media scanner: play it, answering the file's uri
		ContentProvider media = new ContentProvider() {
			public Bundle call(String method, String arg, Bundle extras) {
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
				return out;
			}

			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				return null;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		};
		// The provider needs its authority attached and registered with the shadow resolver before
		// the activity's resolver can reach it under MediaStore.AUTHORITY.
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		media.attachInfo(act, info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		act.TakePhoto();
		Intent capture = shadowOf(act).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The activity chooses the output file; the test writes the photo there itself, as a
		// camera would, before returning the result.
		String shot = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		jpeg(new File(shot), 174, 87);
		shadowOf(act).receiveResult(capture, XwFnSdkUnityActivity.RESULT_OK, null);
		FNServerRule.waitFor(() -> sent("OnTakePhoto") != null);
		// A 174x87 shot is answered as 87,44, while the 87x87 shot below stays 87,87, as these
		// assertions require.
		assertEquals(shot + ",87,44", sent("OnTakePhoto"));
		assertTrue(act.GetAlbumPhotoByte(shot).length > 0);

		// the camera may outlive the game's activity: a new one, with no album opened, still answers the photo
		act.TakePhoto();
		capture = shadowOf(act).getNextStartedActivity();
		String next = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		jpeg(new File(next), 87, 87);
		// act is reassigned, so the result and the later byte fetch go to the new instance, which
		// proves it can answer without the old one's state.
		act = controller.recreate().get();
		shadowOf(act).receiveResult(capture, XwFnSdkUnityActivity.RESULT_OK, null);
		FNServerRule.waitFor(() -> (next + ",87,87").equals(sent("OnTakePhoto")));
		assertTrue(act.GetAlbumPhotoByte(next).length > 0);
	}
}
