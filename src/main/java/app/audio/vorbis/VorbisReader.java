/*
 * Parses Vorbis audio carried in Ogg packets. readHeaders is fed one packet at a time:
 * readSetupData stores the identification header, then the comment header, and returns null for
 * each. The third packet yields a SetupData, and readHeaders turns it into the output Format. For
 * each audio packet after that, readGranule picks a block size from the packet's mode number,
 * computes the sample count from the current and previous block sizes, and appends that count to
 * the packet. onSeek and resetState reset the block-size tracking, and a full reset also discards
 * the parsed headers.
 */
package app.audio.vorbis;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.VorbisUtil;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

final class VorbisReader extends OggPacketReader {
  /**
   * Set by the first header packet and cleared only by a full reset; onSeek also reads it to seed
   * the previous block size.
   */
  private VorbisUtil.VorbisIdHeader identificationHeader;
  /**
   * Non-null once all three header packets have been read; readHeaders treats this as the switch
   * from header to audio packets.
   */
  private SetupData setupData;

  /**
   * Block size of the last audio packet; the sample count of each packet depends on it.
   */
  private int previousPacketBlockSize;
  /**
   * While false, the next audio packet counts zero samples because it has no preceding packet to
   * overlap.
   */
  private boolean seenFirstAudioPacket;
  private VorbisUtil.CommentHeader commentHeader;

  @Override
  protected void onSeek(long startGranule) {
    super.onSeek(startGranule);
    // if startGranule is equal to 0, the first audio packet start at granule 0.
    seenFirstAudioPacket = startGranule != 0;
    // After a seek the previous packet is assumed to use the short block size, or 0 if the
    // identification header has not been read yet.
    previousPacketBlockSize =
        identificationHeader != null ? identificationHeader.blockSize0 : 0;
  }

  @Override
  protected long readGranule(ParsableByteArray oggPacket) {
    // Vorbis header packets set the lowest bit of their first byte; such packets get -1 and no
    // appended count.
    if ((oggPacket.getData()[0] & 0x01) == 1) {
      return -1;
    }
    // Determine the block size for the given packet from its first byte.
    int packetBlockSize =
        getBlockSize(oggPacket.getData()[0], Assertions.checkStateNotNull(setupData));
    // With blockSize0 256 and blockSize1 2048, a long packet after a short one gives (2048 + 256)
    // / 4 = 576 samples; the first packet after a reset gives 0.
    long samplesInPacket =
        seenFirstAudioPacket ? (packetBlockSize + previousPacketBlockSize) / 4 : 0;
    // Every audio packet gets the four count bytes, including a first packet whose count is zero.
    writeGranule(oggPacket, samplesInPacket);
    seenFirstAudioPacket = true;
    previousPacketBlockSize = packetBlockSize;
    return samplesInPacket;
  }

  /**
   * Returns true while header packets are still being consumed, including the call that builds the
   * format; returns false only when setupData existed before the call, so the packet is audio and
   * output.format is non-null.
   */
  @EnsuresNonNullIf(expression = "#3.format", result = false)
  @Override
  protected boolean readHeaders(
      ParsableByteArray packet, long position, OggPacketReader.Output output)
      throws IOException {
    if (setupData != null) {
      // We've already read the three header packets.
      Assertions.checkNotNull(output.format);
      return false;
    }
    // Null means this packet was the identification or comment header and was stored for later.
    setupData = readSetupData(packet);
    if (setupData == null) {
      return true;
    }

    VorbisUtil.VorbisIdHeader identificationHeader = setupData.identification;
    // Initialization data is the identification header bytes followed by the raw setup header
    // bytes; the comment header is passed only as metadata.
    List<byte[]> codecInitializationData = new ArrayList<>();
    codecInitializationData.add(identificationHeader.data);
    codecInitializationData.add(setupData.setupHeader);

    Metadata metadata =
        VorbisUtil.parseVorbisComments(ImmutableList.copyOf(setupData.comment.comments));

    output.format =
        new Format.Builder()
            .setSampleMimeType("audio/vorbis")
            .setAverageBitrate(identificationHeader.bitrateNominal)
            .setPeakBitrate(identificationHeader.bitrateMaximum)
            .setChannelCount(identificationHeader.channels)
            .setSampleRate(identificationHeader.sampleRate)
            .setInitializationData(codecInitializationData)
            .setMetadata(metadata)
            .build();
    return true;
  }

  @Override
  protected void resetState(boolean fullReset) {
    super.resetState(fullReset);
    // A full reset makes the next three packets parse as headers again; a partial reset keeps the
    // headers and clears only the block-size tracking.
    if (fullReset) {
      setupData = null;
      identificationHeader = null;
      commentHeader = null;
    }
    previousPacketBlockSize = 0;
    seenFirstAudioPacket = false;
  }

  /**
   * The packets must arrive in order: identification, comment, setup. Which header a packet is
   * read as depends only on which fields are still null.
   */
  SetupData readSetupData(ParsableByteArray audioData) throws IOException {
    if (identificationHeader == null) {
      identificationHeader = VorbisUtil.readVorbisIdentificationHeader(audioData);
      return null;
    } else if (commentHeader == null) {
      commentHeader = VorbisUtil.readVorbisCommentHeader(audioData);
      return null;
    } else {
      // Keep a copy of the raw setup header bytes.
      byte[] setupHeaderData = new byte[audioData.limit()];
      System.arraycopy(audioData.getData(), 0, setupHeaderData, 0, audioData.limit());

      VorbisUtil.Mode[] modes =
          VorbisUtil.readVorbisModes(audioData, identificationHeader.channels);

      // Number of bits needed to index a mode: two modes give iLog(1) = 1 bit, and one mode gives
      // iLog(0) = 0 bits.
      int blockFlagCount = VorbisUtil.iLog(modes.length - 1);
      return new SetupData(identificationHeader, commentHeader, setupHeaderData, modes,
          blockFlagCount);
    }
  }

  /**
   * Returns the block size for a given audio packet.
   *
   * @param packetByte The first byte of the packet, whose 0-th bit should be set to 0.
   * @param setupData The {@link SetupData} for the packet.
   * @return the block size for the given packet.
   */
  private static int getBlockSize(byte packetByte, SetupData setupData) {
    // The mode number sits just above the packet-type bit; for first byte 0x06 and 2 bits, (6 >>
    // 1) & 0x03 = 3.
    int modeNumber = extractBits(packetByte, setupData.blockSizeBits, 1);

    return !setupData.modes[modeNumber].blockFlag
        ? setupData.identification.blockSize0
        : setupData.identification.blockSize1;
  }

  /**
   * Appends the number of samples to the packet data as four little-endian bytes.
   *
   * @param oggPacket Contains the Ogg packet's data.
   * @param numberOfSamples the number of samples in the packet
   */
  static void writeGranule(ParsableByteArray oggPacket, long numberOfSamples) {
    // In both branches the limit ends up four bytes past the old limit: either a copied array four
    // bytes longer is installed, or the spare capacity is used.
    if (oggPacket.capacity() < oggPacket.limit() + 4) {
      oggPacket.reset(
          Arrays.copyOf(oggPacket.getData(), oggPacket.limit() + 4));
    } else {
      oggPacket.setLimit(oggPacket.limit() + 4);
    }

    byte[] data = oggPacket.getData();
    // Only the low 32 bits are stored, least significant first; 576 (0x240) becomes 0x40, 0x02,
    // 0x00, 0x00.
    data[oggPacket.limit() - 4] = (byte) (numberOfSamples & 0xFF);
    data[oggPacket.limit() - 3] = (byte) ((numberOfSamples >>> 8) & 0xFF);
    data[oggPacket.limit() - 2] = (byte) ((numberOfSamples >>> 16) & 0xFF);
    data[oggPacket.limit() - 1] = (byte) ((numberOfSamples >>> 24) & 0xFF);
  }

  // Reads numberOfBits bits of data, starting at bit offset.
  static int extractBits(byte data, int numberOfBits, int offset) {
    // The mask keeps the low numberOfBits bits after the shift; sign extension of a negative byte
    // only affects bits above the mask while offset plus numberOfBits is at most 8. With 0 bits
    // the mask is 0.
    return (data >> offset) & (0xFF >>> (8 - numberOfBits));
  }

  public static boolean isIdentificationHeader(ParsableByteArray buffer) {
    try {
      // Checks for header type 1; any mismatch yields false rather than an exception.
      return VorbisUtil.verifyVorbisHeaderCapturePattern(1, buffer, true);
    } catch (ParserException e) {
      return false;
    }
  }

  /**
   * Immutable result of the three header packets; blockSizeBits is the width of the mode number in
   * each audio packet.
   */
  static final class SetupData {

    public final VorbisUtil.VorbisIdHeader identification;
    public final byte[] setupHeader;
    public final VorbisUtil.CommentHeader comment;
    public final VorbisUtil.Mode[] modes;
    public final int blockSizeBits;

    public SetupData(
        VorbisUtil.VorbisIdHeader identification,
        VorbisUtil.CommentHeader comment,
        byte[] setupHeaderData,
        VorbisUtil.Mode[] modes,
        int blockSizeBits) {
      this.identification = identification;
      this.comment = comment;
      this.setupHeader = setupHeaderData;
      this.modes = modes;
      this.blockSizeBits = blockSizeBits;
    }
  }
}
