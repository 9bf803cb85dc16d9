// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase): told when a showcase is dismissed or skipped.
package me.toptas.fancyshowcase.listener;

public interface DismissListener {

    void onDismiss(String id);

    void onSkipped(String id);
}
