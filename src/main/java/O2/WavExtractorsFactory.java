package O2;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.wav.WavExtractor;

public final class WavExtractorsFactory implements ExtractorsFactory {
  @Override
  public Extractor[] createExtractors() {
    // Hands back whatever WavExtractor.FACTORY yields; this class adds nothing to it.
    return WavExtractor.FACTORY.createExtractors();
  }
}
