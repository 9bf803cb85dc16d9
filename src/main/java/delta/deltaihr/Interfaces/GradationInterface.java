/*
 * Single-method callback that passes one URL string to the implementer.
 */
package delta.deltaihr.Interfaces;

public interface GradationInterface {
    void pdfDownloadListener(String url);
}
