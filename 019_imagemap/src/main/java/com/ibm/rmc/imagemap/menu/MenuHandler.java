/*
 * Command handler that opens the image map editor on a fixed image path and a fixed HTML fragment,
 * then registers itself to hear saves. execute builds the img and map markup, hands it to
 * HtmlImageMapEditor.openImageMapEditor, subscribes to that editor's save notifications and
 * returns the editor as the command result. mapSave then prints the received map info to standard
 * output.
 */
package com.ibm.rmc.imagemap.menu;

import com.ibm.rmc.imagemap.listener.IMapSaveListener;
import com.ibm.rmc.imagemap.listener.MapSaveEvent;
import com.ibm.rmc.imagemap.ui.HtmlImageMapEditor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;

public class MenuHandler extends AbstractHandler implements IHandler,IMapSaveListener {

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The img element's usemap is empty while the map element is named chartmap. Each area
		// carries shape, alt, coords, href and a guid attribute. Rect coords are four numbers, and
		// the circle's are centre x, centre y and radius.
		String html = "<img id=\"chart\" alt=\"Diagram\" src=\"c:/2.jpg\" usemap=\"\" border=\"1\" name=\"chart\" />"
		+ "<map id=\"chartmap\" name=\"chartmap\"><area shape=\"rect\" alt=\"Purple Link Area\" coords=\"2,39,450,312\" href=\"http://www.eclipse.org\" guid=\"_VDF\" />"
		+ "<area shape=\"rect\" alt=\"ThinkPad iSeries\" coords=\"129,324,535,388\" href=\"http://www.vendor.example\" guid=\"_BCD\" />"
		+ "<area shape=\"circle\" alt=\"Circle Link Area\" coords=\"555,187,16\" href=\"http://docs.vendor.example/developerworks/cn/opensource/library/technical/opensource.html\" guid=\"_HEF\" />"
		+ "<area shape=\"rect\" alt=\"Red Link Area\" coords=\"1,465,312,767\" href=\"http://docs.vendor.example/developerworks/cn/rational/\" guid=\"_RTG\" />"
		+ "<area shape=\"rect\" alt=\"Orange Link Area\" coords=\"463,564,1024,671\" href=\"http://docs.vendor.example/developerworks/cn/opensource/\" guid=\"_POL\" />"
		+ "<area shape=\"rect\" alt=\"Green Link Area\" coords=\"701,1,1025,355\" href=\"https://intranet.vendor.example\" guid=\"_ABCD\" /></map>";
		
		
		HtmlImageMapEditor imageMapEditor = HtmlImageMapEditor.openImageMapEditor("c:/1.jpg", html);
		// The listener is attached to the returned editor instance, so this must come after the
		// open call.
		imageMapEditor.addSaveMapListener(this);
		
		return imageMapEditor;
		
	}

	@Override
	public void mapSave(MapSaveEvent mse) {
		// Only prints; the received info is not stored or forwarded.
		System.out.println("From MenuHandler");
		System.out.println(mse.getMapHTMLInfo());
	}
	
	
}
