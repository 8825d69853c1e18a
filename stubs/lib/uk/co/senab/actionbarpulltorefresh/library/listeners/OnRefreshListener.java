// Stand-in for the pull-to-refresh library's OnRefreshListener: one type with a.b_2.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

public interface OnRefreshListener extends uk.co.senab.actionbarpulltorefresh.library.a.b_2 {
}
