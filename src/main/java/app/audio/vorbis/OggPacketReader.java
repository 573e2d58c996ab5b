package app.audio.vorbis;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;

import java.io.IOException;

/**
 * Base of the readers of one codec's packets in an Ogg stream: the header packets give the
 * format, and each audio packet its granule (its number of samples).
 */
abstract class OggPacketReader {

  /** What reading the header packets produces. */
  static class Output {
    Format format;
  }

  /** The granule position the reader stands at: 0 after a reset, or the one sought to. */
  protected long currentGranule;

  /** Called after a seek to the given granule position. */
  protected void onSeek(long currentGranule) {
    this.currentGranule = currentGranule;
  }

  /**
   * Returns the granule of the given audio packet, or -1 if the packet holds no audio samples.
   */
  protected abstract long readGranule(ParsableByteArray packet);

  /**
   * Reads one header packet at the given position. Returns true while more header packets are
   * needed, and false once output.format is set.
   */
  protected abstract boolean readHeaders(ParsableByteArray packet, long position, Output output)
      throws IOException;

  /**
   * Resets the reader's position. A full reset also drops what the headers gave, so they are read
   * again.
   */
  protected void resetState(boolean fullReset) {
    currentGranule = 0;
  }
}
