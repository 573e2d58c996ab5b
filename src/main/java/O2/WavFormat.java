package O2;

/** Header values of a WAV file that the seek map works from. */
final class WavFormat {

  /** The number of frames per second, the sample rate. */
  public final int frameRateHz;
  /** The number of bytes in one block of frames. */
  public final int blockSize;

  public WavFormat(int frameRateHz, int blockSize) {
    this.frameRateHz = frameRateHz;
    this.blockSize = blockSize;
  }
}
