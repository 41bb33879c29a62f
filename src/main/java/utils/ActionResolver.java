/*
 * Declares the platform services that shared game code calls for dialogs, toasts, screen tracking,
 * orientation, opening URIs and method tracing. DialogCallback holds the action run when a dialog
 * button is chosen.
 */
package utils;

public interface ActionResolver {
	void showAlertBox(String alertBoxTitle, String alertBoxMsg, String text);
	public interface DialogCallback {
		void onClick();
	}
	void showYesNoQuestion(String question, DialogCallback yesCallback, DialogCallback noCallback);
	void showToast(CharSequence text, int duration);
	void track(String screenName);
	boolean isLiteVersion();
	String getPackageName();
	boolean isLandscape();
	void openUri(String uri);
	void showFullVersionQuestion(String text, boolean plural);
	public void startMethodTracing(String name);
	public void stopMethodTracing();
	
}
