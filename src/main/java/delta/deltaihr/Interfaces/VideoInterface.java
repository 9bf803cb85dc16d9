/*
 * Single callback that passes a list position and a video URL string.
 */
package delta.deltaihr.Interfaces;

public interface VideoInterface {
  void youtubeListener(int position,String videoUrl);
}
