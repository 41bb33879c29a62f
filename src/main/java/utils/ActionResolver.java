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
	void openUri(String appurl);
	void showFullVersionQuestion(String text, boolean politan);
	public void startMethodTracing(String string);
	public void stopMethodTracing();
	
}
