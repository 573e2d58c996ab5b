package O2;

import R1.Q_2;

import i2.M_2;
import i2.N_2;

final class e_2 implements M_2 {

  private final c_2 index;
  private final int factor;
  private final long firstOffset;
  private final long segmentCount;
  private final long durationUs;

  public e_2(c_2 index, int factor, long firstOffset, long inputLength) {
    this.index = index;
    this.factor = factor;
    this.firstOffset = firstOffset;
    // Integer division drops a trailing partial segment, so input 1000, firstOffset 100 and
    // index.e 300 give 3.
    this.segmentCount = (inputLength - firstOffset) / (long) index.e;
    // Duration is the start time of the segment after the last whole one.
    this.durationUs = getSegmentTimeUs(segmentCount);
  }

  private long getSegmentTimeUs(long segmentIndex) {
    return Q_2.Y0(segmentIndex * factor, 1000000L, (long) index.c);
  }

  @Override
  public boolean e() {
    return true;
  }

  @Override
  public long k() {
    return durationUs;
  }

  @Override
  public M_2.a_2 b(long timeUs) {
    long segmentIndex = Q_2.p(timeUs * (long) index.c / (factor * 1000000L),
        0, segmentCount - 1L);
    long segmentOffset = firstOffset + segmentIndex * index.e;
    long segmentTimeUs = getSegmentTimeUs(segmentIndex);
    N_2 seekPoint = new N_2(segmentTimeUs, segmentOffset);
    // If the chosen segment starts before timeUs, the next one is offered too, so the pair
    // brackets it; the last segment has no successor.
    if (segmentTimeUs < timeUs && segmentIndex != segmentCount - 1) {
      long secondSegmentIndex = segmentIndex + 1;
      long secondSegmentOffset = firstOffset + secondSegmentIndex * index.e;
      long secondSegmentTimeUs = getSegmentTimeUs(secondSegmentIndex);
      N_2 secondSeekPoint = new N_2(secondSegmentTimeUs, secondSegmentOffset);
      return new M_2.a_2(seekPoint, secondSeekPoint);
    } else {
      return new M_2.a_2(seekPoint);
    }
  }
}
