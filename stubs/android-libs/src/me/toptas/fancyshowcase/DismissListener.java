// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase): the older package's name of the dismiss listener;
// it extends the listener package's one, so the Builder takes either.
package me.toptas.fancyshowcase;

public interface DismissListener extends me.toptas.fancyshowcase.listener.DismissListener {
}
