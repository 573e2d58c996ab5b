package app.audio.vorbis;

import O1.E_2;
import O1.H_2;
import O1.x_2;

import R1.A_2;

import i2.V_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import n6.t_2;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

final class VorbisReader extends OggPacketReader {
  private V_2.c_2 identificationHeader;
  private SetupData setupData;

  private int previousPacketBlockSize;
  private boolean seenFirstAudioPacket;
  private V_2.a_2 commentHeader;

  @Override
  protected void onSeek(long startGranule) {
    super.onSeek(startGranule);
    // if startGranule is equal to 0, the first audio packet start at granule 0.
    seenFirstAudioPacket = startGranule != 0;
    // After a seek, the previous block is taken as the size used for packets whose mode flag is
    // clear.
    previousPacketBlockSize =
        identificationHeader != null ? identificationHeader.g : 0;
  }

  @Override
  protected long readGranule(A_2 oggPacket) {
    // Packets with the low bit of the first byte set are header packets, not audio, so they carry
    // no samples and get -1.
    if ((oggPacket.e()[0] & 0x01) == 1) {
      return -1;
    }
    // Determine the block size for the given packet from its first byte.
    int packetBlockSize = getBlockSize(oggPacket.e()[0], R1.a_2.i(setupData));
    // Samples are counted from the overlap with the previous block: a 256 block after a 2048 block
    // gives (256 + 2048) / 4 = 576. The first audio packet after a reset or a seek to 0 counts 0.
    long samplesInPacket =
        seenFirstAudioPacket ? (packetBlockSize + previousPacketBlockSize) / 4 : 0;
    // The count is appended to the packet bytes before the block-size state below is advanced.
    writeGranule(oggPacket, samplesInPacket);
    seenFirstAudioPacket = true;
    previousPacketBlockSize = packetBlockSize;
    return samplesInPacket;
  }

  @EnsuresNonNullIf(expression = "#3.format", result = false)
  @Override
  protected boolean readHeaders(A_2 packet, long position, OggPacketReader.Output output)
      throws IOException {
    // Returning false means all three headers are done and output.format is set.
    if (setupData != null) {
      // We've already read the three header packets.
      R1.a_2.e(output.format);
      return false;
    }
    setupData = readSetupData(packet);
    if (setupData == null) {
      // An identification or comment header was consumed; true asks for the next packet as another
      // header.
      return true;
    }

    V_2.c_2 identificationHeader = setupData.identification;
    List<byte[]> codecInitializationData = new ArrayList<>();
    codecInitializationData.add(identificationHeader.j);
    codecInitializationData.add(setupData.setupHeader);

    E_2 metadata = V_2.d(t_2.u(setupData.comment.b));

    output.format =
        new x_2.b_2()
            .k0("audio/vorbis")
            .K(identificationHeader.e)
            .f0(identificationHeader.d)
            .L(identificationHeader.b)
            .l0(identificationHeader.c)
            .Y(codecInitializationData)
            .d0(metadata)
            .I();
    return true;
  }

  @Override
  protected void resetState(boolean fullReset) {
    super.resetState(fullReset);
    if (fullReset) {
      setupData = null;
      identificationHeader = null;
      commentHeader = null;
    }
    // A partial reset keeps the parsed headers, but overlap tracking always restarts.
    previousPacketBlockSize = 0;
    seenFirstAudioPacket = false;
  }

  /**
   * Headers must arrive in order: identification, then comment, then setup. Returns null until the
   * setup header is read.
   */
  SetupData readSetupData(A_2 audioData) throws IOException {
    if (identificationHeader == null) {
      identificationHeader = V_2.l(audioData);
      return null;
    } else if (commentHeader == null) {
      commentHeader = V_2.j(audioData);
      return null;
    } else {
      // Keep a copy of the raw setup header bytes.
      byte[] setupHeaderData = new byte[audioData.g()];
      System.arraycopy(audioData.e(), 0, setupHeaderData, 0, audioData.g());

      V_2.b_2[] modes =
          V_2.m(audioData, identificationHeader.b);

      // Stored as blockSizeBits, the width of the mode number that getBlockSize reads from each
      // audio packet.
      int blockFlagCount = V_2.b(modes.length - 1);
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
    // The mode number starts at bit 1 because bit 0 is the packet-type flag. With 2 bits and first
    // byte 0b0000_0110, the mode is 3.
    int modeNumber = extractBits(packetByte, setupData.blockSizeBits, 1);

    return !setupData.modes[modeNumber].a
        ? setupData.identification.g
        : setupData.identification.h;
  }

  /**
   * Appends the number of samples to the packet data as four little-endian bytes.
   *
   * @param oggPacket Contains the Ogg packet's data.
   * @param numberOfSamples the number of samples in the packet
   */
  static void writeGranule(A_2 oggPacket, long numberOfSamples) {
    if (oggPacket.b() < oggPacket.g() + 4) {
      oggPacket.R(
          Arrays.copyOf(oggPacket.e(), oggPacket.g() + 4));
    } else {
      oggPacket.T(oggPacket.g() + 4);
    }

    byte[] data = oggPacket.e();
    // Low byte first: 576 (0x240) becomes 0x40, 0x02, 0x00, 0x00. Bits above the low 32 are
    // dropped.
    data[oggPacket.g() - 4] = (byte) (numberOfSamples & 0xFF);
    data[oggPacket.g() - 3] = (byte) ((numberOfSamples >>> 8) & 0xFF);
    data[oggPacket.g() - 2] = (byte) ((numberOfSamples >>> 16) & 0xFF);
    data[oggPacket.g() - 1] = (byte) ((numberOfSamples >>> 24) & 0xFF);
  }

  // Reads numberOfBits bits of data, starting at bit offset.
  static int extractBits(byte data, int numberOfBits, int offset) {
    // numberOfBits must be 0 to 8. For 3 bits the mask is 0xFF >>> 5 = 7.
    return (data >> offset) & (0xFF >>> (8 - numberOfBits));
  }

  public static boolean isIdentificationHeader(A_2 buffer) {
    try {
      // A parse failure counts as "not an identification header" instead of being thrown.
      return V_2.o(1, buffer, true);
    } catch (H_2 e) {
      return false;
    }
  }

  static final class SetupData {

    public final V_2.c_2 identification;
    public final byte[] setupHeader;
    public final V_2.a_2 comment;
    public final V_2.b_2[] modes;
    public final int blockSizeBits;

    public SetupData(
        V_2.c_2 identification,
        V_2.a_2 comment,
        byte[] setupHeaderData,
        V_2.b_2[] modes,
        int blockSizeBits) {
      this.identification = identification;
      this.comment = comment;
      this.setupHeader = setupHeaderData;
      this.modes = modes;
      this.blockSizeBits = blockSizeBits;
    }
  }
}
