/*
 * Maps playback times to byte offsets in data made of equal blocks of index.blockSize bytes
 * starting at firstOffset, each block spanning factor frames at index.frameRateHz. The constructor
 * counts whole blocks once and derives the duration from that count. getSeekPoints turns a time
 * into a clamped block index and returns that block's start, plus the next block's start when the
 * time falls strictly between the two.
 */
package O2;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

final class WavSeekMap implements SeekMap {

  private final WavFormat index;
  private final int factor;
  private final long firstOffset;
  private final long segmentCount;
  private final long durationUs;

  public WavSeekMap(WavFormat index, int factor, long firstOffset, long inputLength) {
    this.index = index;
    this.factor = factor;
    this.firstOffset = firstOffset;
    // Integer division drops a trailing partial segment, so input 1000, firstOffset 100 and
    // index.blockSize 300 give 3.
    this.segmentCount = (inputLength - firstOffset) / (long) index.blockSize;
    this.durationUs = getSegmentTimeUs(segmentCount);
  }

  private long getSegmentTimeUs(long segmentIndex) {
    return Util.scaleLargeTimestamp(segmentIndex * factor, 1000000L, (long) index.frameRateHz);
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    // With frameRateHz 1000 and factor 10 each block lasts 10000 us: timeUs 25000 gives index 2 at
    // 20000 us, so block 3 at 30000 us is returned as well; the last block never gets a second
    // point.
    long segmentIndex = Util.constrainValue(timeUs * (long) index.frameRateHz / (factor * 1000000L),
        0, segmentCount - 1L);
    long segmentOffset = firstOffset + segmentIndex * index.blockSize;
    long segmentTimeUs = getSegmentTimeUs(segmentIndex);
    SeekPoint seekPoint = new SeekPoint(segmentTimeUs, segmentOffset);
    if (segmentTimeUs < timeUs && segmentIndex != segmentCount - 1) {
      long secondSegmentIndex = segmentIndex + 1;
      long secondSegmentOffset = firstOffset + secondSegmentIndex * index.blockSize;
      long secondSegmentTimeUs = getSegmentTimeUs(secondSegmentIndex);
      SeekPoint secondSeekPoint = new SeekPoint(secondSegmentTimeUs, secondSegmentOffset);
      return new SeekPoints(seekPoint, secondSeekPoint);
    } else {
      return new SeekPoints(seekPoint);
    }
  }
}
