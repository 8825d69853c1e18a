/*
 * One query per row position; true marks that row as a section header.
 */
package com.torrelia.tourist.view;

/**
 * Adapter of a PinnedSectionListView: says which rows are section headers.
 */
public interface PinnedSectionListAdapter {
	boolean isItemPinned(int position);
}
