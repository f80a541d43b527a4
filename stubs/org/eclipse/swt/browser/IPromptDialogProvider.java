/*
 * Stand-in for a prompt dialog provider type that no published SWT holds. IBrowser only takes it
 * through setPromptDialogProvider, so it is a bare interface.
 */
package org.eclipse.swt.browser;

/**
 * Provides the dialogs a browser shows for script prompts
 */
public interface IPromptDialogProvider {
}
