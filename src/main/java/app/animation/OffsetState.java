package app.animation;

import androidx.compose.runtime.State;

import com.airbnb.lottie.LottieComposition;

/**
 * Declares no members beyond those of State.
 */
public interface OffsetState extends State<LottieComposition> {
}
