/*
 * Callback that receives either a list of strings or a single image path.
 */
package cn.telravio.app.wklib4a.utils.camera;

import java.util.ArrayList;

public interface ITakePhoto {
	void handle(ArrayList<String> imgs);

	void handle(String imgPath);
}
