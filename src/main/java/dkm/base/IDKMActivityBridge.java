/*
 * Callbacks the activity fires when picture-in-picture starts and ends.
 */
package dkm.base;

public interface IDKMActivityBridge
{

	void OnEnterPictureInPicture();
	void OnLeavePictureInPicture();

}
