/*
 * Decodes compressed video with a hardware MediaCodec whose output goes to a Surface over a
 * SurfaceTexture, so decoded frames become GL texture images rather than byte buffers. create
 * configures and starts the codec and leaves the texture detached. The caller then binds it with
 * attachGLContext, feeds frames through putFrame, renders decoded output with drain, and latches
 * frames into the texture with update. onFrameAvailable counts frames that reach the surface, and
 * update consumes that count under m_frameSyncObject. m_flushSyncObject keeps codec calls from
 * overlapping flush and destroy. After create or flush, the first data passed to putFrame must be
 * a codec-config buffer with timestamp 0.
 */
package com.zenbefen.mediaedit;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class SurfaceDecoder implements SurfaceTexture.OnFrameAvailableListener
{
	private static final String TAG = "SurfaceDecoder";

	private MediaCodec m_decoder = null;
	private String m_mimeType;
	private int m_width;
	private int m_height;

	private SurfaceTexture m_surfaceTexture = null;
	private Surface m_surface = null;
	private MediaCodec.BufferInfo m_videoBufferInfo = new MediaCodec.BufferInfo();
	private boolean m_isExecStatus = false;//decoder closeed or opened
	private Object m_frameSyncObject = new Object();//guards m_frameTimestamp, m_numFrameAvailable, m_listReleaseTimeStampUS
	private int m_numFrameAvailable = 0;
	private long m_frameTimestamp = -1;
	private boolean m_isAttached = false;
	/**
	 * Holds 7 until create or an output-buffers-changed event replaces it with the codec's output
	 * buffer count.
	 */
	private int m_bufferSize = 7;
	private Object m_flushSyncObject = new Object();

	/**
	 * True means the next accepted putFrame is sent as a codec-config buffer. create, flush and
	 * destroy set it, and queuing that config buffer clears it.
	 */
	private boolean m_isConfigure = true;
	private boolean m_isEndOfStream = false;
	private int m_numInputFrames = 0;
	private int m_numOutputFrames = 0;

	private ArrayList<Long> m_listReleaseTimeStampUS = new ArrayList<Long>();
	private float[] m_stMatrix = new float[16];

	boolean create(String mimeType, int width, int height)
	{
		m_mimeType = mimeType;
		m_width = width;
		m_height = height;
		try {
			m_decoder = MediaCodec.createDecoderByType(mimeType);
			m_surfaceTexture = new SurfaceTexture(0);
			m_surfaceTexture.setDefaultBufferSize(width, height);
			m_surfaceTexture.setOnFrameAvailableListener(this);
			m_surface = new Surface(m_surfaceTexture);
			MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
			m_decoder.configure(format, m_surface, null, 0);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			destroy();
			return false;
		}
		m_isExecStatus = true;
		m_isConfigure = true;
		m_isEndOfStream = false;
		m_listReleaseTimeStampUS.clear();
		try {
			m_decoder.start();
		} catch (RuntimeException e) {
			e.printStackTrace();
			m_isExecStatus = false;
			destroy();
			return false;
		}

		// The texture is detached right after start so that attachGLContext can later bind it to
		// the caller's own texture name.
		m_surfaceTexture.detachFromGLContext();
		m_isAttached = false;

		// Software codecs with this name prefix are refused: create releases everything and
		// returns false.
		if (m_decoder.getName().startsWith("OMX.google.")) {
			Log.w(TAG, "quit software decoder " + m_decoder.getName());
			destroy();
			return false;
		}

		m_bufferSize = m_decoder.getOutputBuffers().length;
		Log.i(TAG, "create decoder success " + m_bufferSize);
		return true;
	}

	void destroy()
	{
		synchronized (m_flushSyncObject) {
			if (null != m_decoder) {
				if (m_isExecStatus) {
					// The codec is flushed before stop only while m_isExecStatus says it was
					// started.
					m_decoder.flush();
					m_isExecStatus = false;
				}
				m_decoder.stop();
				m_decoder.release();
				m_decoder = null;
				Log.i(TAG, "decoder destroyed");
			}

			if (m_isAttached) {
				Log.e(TAG, "texture image not released");
			}

			if (null != m_surface) {
				m_surface.release();
				m_surface = null;
			}

			if (null != m_surfaceTexture) {
				m_surfaceTexture = null;
			}

			m_numInputFrames = 0;//just for debug
			m_numOutputFrames = 0;//just for debug
			m_isConfigure = true;
			m_isEndOfStream = false;
			synchronized (m_frameSyncObject) {
				m_frameTimestamp = -1;
			}
		}
	}

	public boolean putFrame(byte[] data, int size, long timestamp)
	{
		//timestamp in us, binary
		int inputBufIndex;
		synchronized (m_flushSyncObject) {
			// A size of 0 queues nothing and only marks end of stream, which makes update report
			// ready and keeps drain from returning -1.
			if (0 == size) {
				m_isEndOfStream = true;
				return true;
			}

			int timeOut = 10;
			int bufferFlag = 0;
			boolean isConfig = false;
			if (m_isConfigure) {
				isConfig = true;
				//confiure frame, which must be the first frame before any data frame
				if (timestamp != 0) {
					return true;//reject
				}
				//maybe enqueue again after flush, have big timeout to make sure it's accepted
				timeOut = 100000;
				bufferFlag = MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
			}

			inputBufIndex = m_decoder.dequeueInputBuffer(timeOut);
			// No free input buffer within the timeout returns false, so the caller can retry the
			// same frame. The timeout is 10 µs for data and 100000 µs for config.
			if (inputBufIndex < 0) {
				return false;
			}
			ByteBuffer[] inputBuffers = m_decoder.getInputBuffers();

			if (null != inputBuffers[inputBufIndex]) {
				inputBuffers[inputBufIndex].put(data, 0, size);
			}
			m_decoder.queueInputBuffer(inputBufIndex, 0, size, timestamp, bufferFlag);
			m_numInputFrames++;

			if (isConfig) {
				Log.i(TAG, "configure " + size);
				m_isConfigure = false;
			}
		}

		return true;
	}

	/**
	 * Renders decoded output until the last output pts reaches timeoutMS, which is a target time
	 * in ms and not a wait. Returns the number of frames rendered by this call, or -1 when none
	 * were rendered and end of stream was not signalled.
	 */
	public int drain(long timeoutMS)
	{
		int numNewFrame = 0;
		while (true) {
			synchronized (m_flushSyncObject) {
				// For example, with timeoutMS 40 the loop stops once at least one frame has been
				// output and the last pts is at least 40000 µs.
				if (m_numOutputFrames > 0 && timeoutMS * 1000 <= m_videoBufferInfo.presentationTimeUs) {
					break;
				}
				int outputBufIndex = m_decoder.dequeueOutputBuffer(m_videoBufferInfo, 1000);
				if (outputBufIndex >= 0) {
					// Empty buffers, such as an end-of-stream marker, are returned to the codec
					// without rendering.
					boolean doRender = (m_videoBufferInfo.size > 0);
					if (doRender) {
						synchronized (m_frameSyncObject) {
							m_listReleaseTimeStampUS.add(m_videoBufferInfo.presentationTimeUs);
							m_numOutputFrames++;
						}
						numNewFrame++;
						m_decoder.releaseOutputBuffer(outputBufIndex, true);
					} else {
						m_decoder.releaseOutputBuffer(outputBufIndex, false);
					}
					if ((m_videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						Log.w(TAG, "end of video encode stream");
						if (numNewFrame == 0 && !m_isEndOfStream) {
							numNewFrame = -1;
						}
						break;
					}
				} else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
					if (numNewFrame == 0 && !m_isEndOfStream) {
						numNewFrame = -1;
					}
					break;
				} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					m_bufferSize = m_decoder.getOutputBuffers().length;
					Log.i(TAG, "video decode buffer changed " + m_bufferSize);
				} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					// A format change needs no handling here, so polling resumes at once.
					continue;
				} else if (outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
					Log.e(TAG, "video decode dequeueOutputBuffer error " + outputBufIndex);
					break;
				}
			}
		}

		return numNewFrame;
	}

	public void flush()
	{
		synchronized (m_flushSyncObject) {
			Log.i(TAG, "flush");
			m_decoder.flush();
			m_numInputFrames = 0;//just for debug
			m_numOutputFrames = 0;//just for debug
			m_isConfigure = true;
			m_isEndOfStream = false;

			synchronized (m_frameSyncObject) {
				m_frameTimestamp = -1;
			}
		}
	}

	public int getBufferSize()
	{
		synchronized (m_flushSyncObject) {
			return m_bufferSize;
		}
	}

	public boolean update(long timeMS)
	{
		//timeMS in ms, frame timestamp in us
		if (!m_isAttached) {
			return false;
		}
		boolean isFrameReadyForRender;
		try {
			synchronized (m_flushSyncObject) {
				synchronized (m_frameSyncObject) {
					// Every pending frame is latched and the last timestamp is kept. Above API 22,
					// getTimestamp is in ns and is divided by 1000 to get µs. Otherwise, the pts
					// of the newest released output buffer stands in.
					if (Build.VERSION.SDK_INT > 22) {//SDK > v22
						while (m_numFrameAvailable > 0) {
							m_surfaceTexture.updateTexImage();
							m_frameTimestamp = m_surfaceTexture.getTimestamp() / 1000;
							m_listReleaseTimeStampUS.clear();
							m_numFrameAvailable--;
						}
					} else {//SDK <= v22, use pts of the last released output buffer
						while (m_numFrameAvailable > 0) {
							if (!m_listReleaseTimeStampUS.isEmpty()) {
								m_frameTimestamp = m_listReleaseTimeStampUS.get(m_listReleaseTimeStampUS.size() - 1);
								m_listReleaseTimeStampUS.clear();
							}
							m_surfaceTexture.updateTexImage();
							m_numFrameAvailable--;
						}
					}
					// For example, with timeMS 40 a frame at 40000 µs or later is ready. After end
					// of stream, update always reports ready.
					isFrameReadyForRender = (m_frameTimestamp >= timeMS * 1000 || m_isEndOfStream);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return isFrameReadyForRender;
	}

	public boolean attachGLContext(int texName)
	{
		if (m_isAttached) {
			Log.e(TAG, "surface texture already attached");
			return false;
		}

		try {
			// The flag is set before the attach call and reset if that call throws.
			m_isAttached = true;
			m_surfaceTexture.attachToGLContext(texName);
		} catch (Exception e) {
			e.printStackTrace();
			m_isAttached = false;
			return false;
		}

		return true;
	}

	public void detachGLContext()
	{
		if (!m_isAttached) {
			return;
		}

		m_surfaceTexture.detachFromGLContext();
		m_isAttached = false;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture st) {
		synchronized (m_frameSyncObject) {
			// A frame arriving while a config buffer is still expected, as after flush, is logged
			// but still counted.
			if (m_isConfigure) {
				Log.w(TAG, "Should never got frame after flush");
			}
			m_numFrameAvailable++;
		}
	}

	protected void SleepMS(int ms)
	{
		try {
			// An interruption is printed and swallowed, so the sleep can end early.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
