/*
 * Converts between HTML image-map markup and the diagram model used to edit clickable regions on
 * an image. convertHtmlToModel reads the first IMG tag and every MAP block, turning each AREA of
 * shape rect, circle or poly into a shape child of a DiagramElement. convertModelToHtml goes the
 * other way: it rewrites the IMG tag's usemap and rebuilds a MAP element from those children. The
 * getX helpers pull attribute values out with the precompiled regex pickers, trying a quoted form
 * before an unquoted one where both exist. Coordinate strings are translated to and from draw2d
 * Rectangle and PointList geometry, and every member is static with no mutable state.
 */
package com.ibm.rmc.imagemap.helper;

import com.ibm.rmc.imagemap.Activator;
import com.ibm.rmc.imagemap.model.CircleShape;
import com.ibm.rmc.imagemap.model.DiagramElement;
import com.ibm.rmc.imagemap.model.LinkElement;
import com.ibm.rmc.imagemap.model.PolygonShape;
import com.ibm.rmc.imagemap.model.RectangleShape;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

public class ModelTransfer {

	/**
	 * Evaluated once when the class is initialized, so changing the plugin's debug setting
	 * afterwards does not affect the console output in convertHtmlToModel.
	 */
	private static final boolean DEBUG = Activator.getDefault().isDebugging();

	/** only support rect, circle, and poly mode. */

	public static final Pattern p_image_id_picker = Pattern.compile(
			"\\s*id\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	/**
	 * Unquoted fallback: the capture is the run of non-whitespace after the equals sign, so for
	 * id=img1 width=10 it yields img1. All the no-quotes pickers below follow this form and are
	 * used only after the quoted picker fails.
	 */
	public static final Pattern p_image_id_no_quotes_picker = Pattern.compile(
			"\\s*id\\s*?=\\s*?(\\S*)\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_image_name_picker = Pattern.compile(
			"\\s*name\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_image_src_picker = Pattern.compile(
			"\\s*src\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_image_usemap_picker = Pattern.compile(
			"\\s*useMap\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_image_usemap_no_quotes_picker = Pattern
			.compile("\\s*useMap\\s*?=\\s*?(\\S*)\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_image_width_picker = Pattern.compile(
			"\\s*width\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_image_width_no_quotes_picker = Pattern
			.compile("\\s*width\\s*?=\\s*?(\\S*)\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_image_height_picker = Pattern.compile(
			"\\s*height\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_image_height_no_quotes_picker = Pattern
			.compile("\\s*height\\s*?=\\s*?(\\S*)\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_image_alt_picker = Pattern.compile(
			"\\s*alt\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_image_border_picker = Pattern.compile(
			"\\s*border\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_area_title_picker = Pattern.compile(
			"\\s*title\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_area_title_no_quotes_picker = Pattern
			.compile("\\s*title\\s*?=\\s*?(\\S*)\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_area_shape_picker = Pattern.compile(
			"\\s*shape\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_area_shape_no_quotes_picker = Pattern
			.compile("\\s*shape\\s*?=\\s*?(\\S*)\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_area_alt_picker = Pattern.compile(
			"\\s*alt\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_area_alt_no_quotes_picker = Pattern.compile(
			"\\s*alt\\s*?=\\s*?(\\S*)\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_area_coords_picker = Pattern.compile(
			"\\s*coords\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_area_coords_no_quotes_picker = Pattern
			.compile("\\s*coords\\s*?=\\s*?(\\S*)\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_area_href_picker = Pattern.compile(
			"\\s*href\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_area_href_no_quotes_picker = Pattern.compile(
			"\\s*href\\s*?=\\s*?(\\S*)\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_area_guid_picker = Pattern.compile(
			"\\s*guid\\s*?=\\s*?\"(.*?)\"\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_area_guid_no_quotes_picker = Pattern.compile(
			"\\s*guid\\s*?=\\s*?(\\S*)\\s*", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	/**
	 * Group 1 is everything from the IMG tag up to the existing quoted useMap, and group 2 is the
	 * remainder through the closing bracket. The old value is dropped when the two groups are
	 * joined around a new usemap.
	 */
	public static final Pattern p_image_exist_usemap_gen = Pattern.compile(
			"(<IMG\\s+?.*?\\s*)useMap\\s*?=\\s*?\".*?\"\\s*([^>]*>)",
			Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	/**
	 * Matches an IMG tag with an id attribute. Group 2 starts at id=, so the new usemap is
	 * inserted just before it.
	 */
	public static final Pattern p_image_no_usemap_gen = Pattern.compile(
			"(<IMG\\s+?.*?\\s*)(id\\s*?=[^>]*>)", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	public static final Pattern p_image_ref_gen = Pattern.compile(
			"<IMG\\s+?([^>]*)>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	public static final Pattern p_map_ref_gen = Pattern.compile(
			"<MAP\\s+?([^>]*)>(.*?)</MAP>", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	/**
	 * The lazy group stops at the first closing bracket, with an optional slash before it, so both
	 * self-closing and plain AREA tags yield their attribute text.
	 */
	public static final Pattern p_area_ref = Pattern.compile(
			"<AREA\\s+?(.*?)/?>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	public static final Pattern p_a_ref = Pattern.compile(
			"<A\\s+?([^>]*)>(.*?)</A>", Pattern.DOTALL
					| Pattern.CASE_INSENSITIVE);

	/**
	 * Only the exact string RECT produces a RectangleShape, and any other value, lowercase rect
	 * included, produces a CircleShape. Only the first anchor in the html is read, and its inner
	 * content becomes both the text and the alt. Without an anchor the new shape is returned with
	 * no fields set here.
	 */
	public static LinkElement covertHtmlToLinkElement(String html,
			String shapeType) {
		LinkElement shape = null;
		if (shapeType.equals("RECT")) {
			shape = new RectangleShape();
		} else {
			shape = new CircleShape();
		}
		Matcher m = p_a_ref.matcher(html);
		if (m.find()) {
			String attrs = m.group(1);
			String value = m.group(2);
			shape.setText(value);
			shape.setAlt(value);
			shape.setLink(getAreaHref(attrs));
			shape.setGuid(getAreaGuid(attrs));
		}
		return shape;
	}

	/**
	 * Same anchor parsing, but it fills an existing model. If the html has no anchor, the model is
	 * left untouched.
	 */
	public static void covertHtmlToLinkElement(String html, LinkElement model) {
		Matcher m = p_a_ref.matcher(html);
		if (m.find()) {
			String attrs = m.group(1);
			String value = m.group(2);
			model.setText(value);
			model.setAlt(value);
			model.setLink(getAreaHref(attrs));
			model.setGuid(getAreaGuid(attrs));
		}
	}

	/**
	 * Returns null when mapCode has no IMG tag. Otherwise every MAP block in mapCode is scanned,
	 * not only the one the usemap names.
	 */
	public static DiagramElement convertHtmlToModel(String imageURL,
			String mapCode) {
		DiagramElement diagram = new DiagramElement();
		Matcher m = p_image_ref_gen.matcher(mapCode);
		if (m.find()) {
			String imageCode = m.group(0);
			diagram.setImageCode(imageCode);
			String attrs = m.group(1);
			diagram.setImagePath(imageURL);
			String usemap = getImageUsemap(attrs);
			if (usemap.equals("")) {
				// Gives a usemap-less image a map name from the current time, e.g.
				// #map1700000000000. The leading hash is what convertModelToHtml later strips to
				// form the map id.
				diagram.setUsemap("#map" + System.currentTimeMillis());
			} else {
				diagram.setUsemap(usemap);
			}
			// Width and height stay as the raw attribute strings, and they are empty when absent.
			diagram.setWidth(getImageWidth(attrs));
			diagram.setHeight(getImageHeight(attrs));

			m = p_map_ref_gen.matcher(mapCode);
			while (m.find()) {
				String elements = m.group(2);

				Matcher areaMatcher = p_area_ref.matcher(elements);
				// The counter restarts for each MAP block and advances only for untitled areas, so
				// the first two untitled areas become Map 0 and Map 1, while titled areas keep
				// their own title.
				int shapCount = 0;
				while (areaMatcher.find()) {
					String areaAttrs = areaMatcher.group(1).trim();
					if (DEBUG) {
						System.out.println(getAreaShape(areaAttrs));
						System.out.println(getAreaAlt(areaAttrs));
						System.out.println(getAreaCoords(areaAttrs));
						System.out.println(getAreaHref(areaAttrs));
						System.out.println(getAreaGuid(areaAttrs));
					}
					String areaTitle = getAreaTitle(areaAttrs);
					if (areaTitle.equals(""))
						areaTitle = "Map " + shapCount++;
					// Shape names are compared case-insensitively. Areas with any other shape, or
					// none, are skipped without error. Malformed coords make the constraint
					// parsers throw, and that exception leaves this method.
					if (getAreaShape(areaAttrs).equalsIgnoreCase("rect")) {
						RectangleShape shape = new RectangleShape();
						shape.setAlt(getAreaAlt(areaAttrs));
						shape.setLink(getAreaHref(areaAttrs));
						shape.setGuid(getAreaGuid(areaAttrs));
						shape.setText(areaTitle);
						shape.setConstraint(getRectangleConstraint(getAreaCoords(areaAttrs)));
						diagram.addChild(shape);
					} else if (getAreaShape(areaAttrs).equalsIgnoreCase("circle")) {
						CircleShape shape = new CircleShape();
						shape.setAlt(getAreaAlt(areaAttrs));
						shape.setLink(getAreaHref(areaAttrs));
						shape.setGuid(getAreaGuid(areaAttrs));
						shape.setText(areaTitle);
						shape.setConstraint(getCircleConstraint(getAreaCoords(areaAttrs)));
						diagram.addChild(shape);
					} else if (getAreaShape(areaAttrs).equalsIgnoreCase("poly")) {
						PolygonShape shape = new PolygonShape();
						shape.setAlt(getAreaAlt(areaAttrs));
						shape.setLink(getAreaHref(areaAttrs));
						shape.setGuid(getAreaGuid(areaAttrs));
						shape.setText(areaTitle);
						shape.setPointList(getPolygonPointList(getAreaCoords(areaAttrs)));
						diagram.addChild(shape);
					}
				}
			}
			return diagram;
		} else {
			return null;
		}
	}

	/**
	 * The radius is half the width, truncated by integer division. For x=10, y=20, width=height=40
	 * the result is 30,40,20, which getCircleConstraint turns back into the same box.
	 */
	public static String getCircleCoords(Rectangle rect) {
		int cx = rect.x + rect.width / 2;
		int cy = rect.y + rect.width / 2;
		return String.valueOf(cx) + "," + String.valueOf(cy) + ","
				+ String.valueOf(rect.width / 2);
	}

	/**
	 * Writes HTML rect form x1,y1,x2,y2. For x=10, y=20, width=40, height=60 that is 10,20,50,80.
	 */
	public static String getRectangleCoords(Rectangle rect) {
		return String.valueOf(rect.x) + "," + String.valueOf(rect.y)
				+ "," + String.valueOf(rect.x + rect.width) + ","
				+ String.valueOf(rect.y + rect.height);
	}

	/**
	 * Produces a flat x,y,x,y list with no separator before the first pair. For points (1,2) and
	 * (3,4) the result is 1,2,3,4, and an empty list gives an empty string.
	 */
	public static String getPolygonCoords(PointList points) {
		String coords = "";
		int size = points.size();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				coords = String.valueOf(points.getPoint(i).x) + ","
						+ String.valueOf(points.getPoint(i).y);
			} else {
				coords += "," + (points.getPoint(i).x) + ","
						+ String.valueOf(points.getPoint(i).y);
			}
		}

		return coords;
	}

	/**
	 * The image code must contain an IMG tag. A quoted useMap is replaced; otherwise a new usemap is
	 * inserted before the id attribute, or at the start of the attributes if there is no id.
	 */
	public static MapHTMLInfo convertModelToHtml(DiagramElement diagram) {
		// Builds a new IMG tag that carries the diagram's usemap. The branches are tried in order:
		// replace a quoted useMap, then insert before id, then insert as the first attribute.
		String imageLabel = "";
		Matcher m = p_image_exist_usemap_gen.matcher(diagram.getImageCode());
		if (m.find()) {
			imageLabel = m.group(1) + "usemap=\"" + diagram.getUsemap() + "\" "
					+ m.group(2);
		} else {
			m = p_image_no_usemap_gen.matcher(diagram.getImageCode());
			if (m.find()) {
				imageLabel = m.group(1) + "usemap=\"" + diagram.getUsemap() + "\" "
						+ m.group(2);
			} else {
				m = p_image_ref_gen.matcher(diagram.getImageCode());
				// Group 1 starts right after the IMG keyword and its whitespace, so splitting at
				// start(1) makes usemap the first attribute.
				m.find();
				imageLabel = diagram.getImageCode().substring(0, m.start(1))
						+ "usemap=\"" + diagram.getUsemap() + "\" "
						+ diagram.getImageCode().substring(m.start(1));
			}
		}

		// Drops the first character of the usemap, expected to be the hash, so #map42 gives map id
		// and name map42. An empty usemap would throw here.
		String mapId = diagram.getUsemap().substring(1);
		String mapLabel = "<map id=\"" + mapId + "\" name=\"" + mapId + "\">";
		String areas = "";

		// Attributes are written in a fixed order: shape, title, alt, coords, href, guid. Text,
		// alt, link and guid are omitted when empty, but coords is always written. Children of any
		// other type still produce a bare area element.
		for (Object child : diagram.getChildren()) {
			String area = "<area ";
			// CircleShape is tested before RectangleShape, so an object that is an instance of
			// both is written as a circle.
			if (child instanceof CircleShape) {
				CircleShape circleLink = (CircleShape) child;
				area += "shape=\"circle\" ";
				if (!circleLink.getText().equals("")) {
					area += "title=\"" + circleLink.getText() + "\" ";
				}
				if (!circleLink.getAlt().equals("")) {
					area += "alt=\"" + circleLink.getAlt() + "\" ";
				}
				area += "coords=\"" + getCircleCoords(circleLink.getConstraint())
						+ "\" ";
				if (!circleLink.getLink().equals("")) {
					area += "href=\"" + circleLink.getLink() + "\" ";
				}

				if (!circleLink.getGuid().equals("")) {
					area += "guid=\"" + circleLink.getGuid() + "\" ";
				}

			} else if (child instanceof RectangleShape) {
				RectangleShape rectLink = (RectangleShape) child;
				area += "shape=\"rect\" ";
				if (!rectLink.getText().equals("")) {
					area += "title=\"" + rectLink.getText() + "\" ";
				}
				if (!rectLink.getAlt().equals("")) {
					area += "alt=\"" + rectLink.getAlt() + "\" ";
				}
				area += "coords=\"" + getRectangleCoords(rectLink.getConstraint())
						+ "\" ";
				if (!rectLink.getLink().equals("")) {
					area += "href=\"" + rectLink.getLink() + "\" ";
				}
				if (!rectLink.getGuid().equals("")) {
					area += "guid=\"" + rectLink.getGuid() + "\" ";
				}
			} else if (child instanceof PolygonShape) {
				PolygonShape polyLink = (PolygonShape) child;
				area += "shape=\"poly\" ";
				if (!polyLink.getText().equals("")) {
					area += "title=\"" + polyLink.getText() + "\" ";
				}
				if (!polyLink.getAlt().equals("")) {
					area += "alt=\"" + polyLink.getAlt() + "\" ";
				}
				area += "coords=\"" + getPolygonCoords(polyLink.getPointList())
						+ "\" ";
				if (!polyLink.getLink().equals("")) {
					area += "href=\"" + polyLink.getLink() + "\" ";
				}
				if (!polyLink.getGuid().equals("")) {
					area += "guid=\"" + polyLink.getGuid() + "\" ";
				}
			}
			area += "/>";
			areas += area;
		}

		mapLabel += areas + "</map>";

		return new MapHTMLInfo(imageLabel, mapLabel);
	}

	/**
	 * Parses x1,y1,x2,y2 into a box by subtracting the first corner. For 10,20,50,80 that gives
	 * x=10, y=20, width=40, height=60. Fewer than four values or a non-integer value throws.
	 */
	public static Rectangle getRectangleConstraint(String coords) {
		Rectangle rect = new Rectangle();
		String[] points = coords.split(",");
		rect.x = Integer.parseInt(points[0].trim());
		rect.y = Integer.parseInt(points[1].trim());
		rect.width = Integer.parseInt(points[2].trim()) - rect.x;
		rect.height = Integer.parseInt(points[3].trim()) - rect.y;
		return rect;
	}

	/**
	 * Parses cx,cy,r into the circle's bounding box. For 30,40,20 that gives x=10, y=20,
	 * width=height=40.
	 */
	public static Rectangle getCircleConstraint(String coords) {
		Rectangle rect = new Rectangle();
		String[] points = coords.split(",");
		rect.x = Integer.parseInt(points[0].trim())
				- Integer.parseInt(points[2].trim());
		rect.y = Integer.parseInt(points[1].trim())
				- Integer.parseInt(points[2].trim());
		rect.width = Integer.parseInt(points[2].trim()) * 2;
		rect.height = Integer.parseInt(points[2].trim()) * 2;
		return rect;
	}

	public static PointList getPolygonPointList(String coords) {
		PointList pointList = new PointList();
		String[] points = coords.split(",");
		// Values are read in pairs, so an odd trailing value is ignored: 1,2,3,4,5 yields the
		// points (1,2) and (3,4). An empty string splits into one element and gives an empty list.
		int size = points.length / 2;
		for (int i = 0; i < size; i++) {
			pointList.addPoint(Integer.parseInt(points[i * 2].trim()),
					Integer.parseInt(points[i * 2 + 1].trim()));
		}
		return pointList;
	}

	/**
	 * Each area and image getter returns the trimmed first match of its attribute, matched
	 * case-insensitively, or an empty string when it is absent, never null. The caller can test
	 * for a missing value with equals on the empty string.
	 */
	public static String getAreaTitle(String content) {
		Matcher m = p_area_title_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		} else {
			m = p_area_title_no_quotes_picker.matcher(content);
			if (m.find()) {
				return m.group(1).trim();
			}

		}
		return "";
	}

	public static String getAreaShape(String content) {
		Matcher m = p_area_shape_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		} else {
			m = p_area_shape_no_quotes_picker.matcher(content);
			if (m.find()) {
				return m.group(1).trim();
			}
		}
		return "";
	}

	public static String getAreaAlt(String content) {
		Matcher m = p_area_alt_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		} else {
			m = p_area_alt_no_quotes_picker.matcher(content);
			if (m.find()) {
				return m.group(1).trim();
			}
		}
		return "";
	}

	public static String getAreaCoords(String content) {
		Matcher m = p_area_coords_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		} else {
			m = p_area_coords_no_quotes_picker.matcher(content);
			if (m.find()) {
				return m.group(1).trim();
			}
		}
		return "";
	}

	public static String getAreaHref(String content) {
		Matcher m = p_area_href_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		} else {
			m = p_area_href_no_quotes_picker.matcher(content);
			if (m.find()) {
				return m.group(1).trim();
			}
		}
		return "";
	}

	public static String getAreaGuid(String content) {
		Matcher m = p_area_guid_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		} else {
			m = p_area_guid_no_quotes_picker.matcher(content);
			if (m.find()) {
				return m.group(1).trim();
			}
		}
		return "";
	}

	public static String getImageId(String content) {
		Matcher m = p_image_id_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		} else {
			m = p_image_id_no_quotes_picker.matcher(content);
			if (m.find()) {
				return m.group(1).trim();
			}
		}
		return "";
	}

	/**
	 * Has no unquoted fallback, so src=pic.png without quotes yields an empty string. The alt,
	 * border and name getters below behave the same way.
	 */
	public static String getImageSrc(String content) {
		Matcher m = p_image_src_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		}
		return "";
	}

	public static String getImageUsemap(String content) {
		Matcher m = p_image_usemap_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		} else {
			m = p_image_usemap_no_quotes_picker.matcher(content);
			if (m.find()) {
				return m.group(1).trim();
			}
		}
		return "";
	}

	public static String getImageWidth(String content) {
		Matcher m = p_image_width_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		} else {
			m = p_image_width_no_quotes_picker.matcher(content);
			if (m.find()) {
				return m.group(1).trim();
			}
		}
		return "";
	}

	public static String getImageHeight(String content) {
		Matcher m = p_image_height_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		} else {
			m = p_image_height_no_quotes_picker.matcher(content);
			if (m.find()) {
				return m.group(1).trim();
			}
		}
		return "";
	}

	public static String getImageAlt(String content) {
		Matcher m = p_image_alt_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		}
		return "";
	}

	public static String getImageBorder(String content) {
		Matcher m = p_image_border_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		}
		return "";
	}

	public static String getImageName(String content) {
		Matcher m = p_image_name_picker.matcher(content);
		if (m.find()) {
			return m.group(1).trim();
		}
		return "";
	}

}
