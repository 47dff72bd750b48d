/*
 * Callbacks reporting a reCAPTCHA check's cancellation, success, or failure.
 */
package dkm.plugin;

public interface IDKMRecaptchaBridge
{

	void OnCanceled();
	void OnSuccess();
	void OnFailure(String message, int errorCode);

}
