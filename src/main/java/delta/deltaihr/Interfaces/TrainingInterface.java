/*
 * Single callback that passes one remark string to its implementer.
 */
package delta.deltaihr.Interfaces;

public interface TrainingInterface {
  void feedBackListener(String remark);
}
