package app.jalmenex.jobbkk;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Asks the Directions service (its XML answer) for a route and reads it. A route that can't be had
 * (no start position yet, no answer) gives a null document, and every reader then gives an empty
 * value.
 */
public class GMapV2Direction {
	String LINK_DIRECTIONS = "https://maps.googleapis.com/maps/api/directions/xml";

	public Document getDocument(LatLng start, LatLng end, String mode) {
		if (start == null || end == null) {
			return null;
		}
		String url = LINK_DIRECTIONS + "?origin=" + start.latitude + "," + start.longitude
				+ "&destination=" + end.latitude + "," + end.longitude
				+ "&sensor=false&units=metric&mode=" + mode;
		try {
			InputStream in = new URL(MyHttpPoster.serverUrl(url)).openStream();
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			in.close();
			return doc;
		} catch (Exception e) {
			return null;
		}
	}

	/** The first leg of the route, whose own duration, distance and addresses follow its steps. */
	private Element leg(Document doc) {
		if (doc == null) {
			return null;
		}
		return (Element) doc.getElementsByTagName("leg").item(0);
	}

	/** Text of the named child of parent, or of that child's child when sub is given. */
	private String child(Element parent, String name, String sub) {
		if (parent == null) {
			return "";
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (name.equals(n.getNodeName())) {
				return sub == null ? n.getTextContent() : child((Element) n, sub, null);
			}
		}
		return "";
	}

	public int getDurationValue(Document doc) {
		String value = child(leg(doc), "duration", "value");
		return value.length() == 0 ? 0 : Integer.parseInt(value);
	}

	public String getDistanceText(Document doc) {
		return child(leg(doc), "distance", "text");
	}

	public String getStartAddress(Document doc) {
		return child(leg(doc), "start_address", null);
	}

	public String getCopyRights(Document doc) {
		if (doc == null || doc.getElementsByTagName("copyrights").getLength() == 0) {
			return "";
		}
		return doc.getElementsByTagName("copyrights").item(0).getTextContent();
	}

	public ArrayList<LatLng> getDirection(Document doc) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		Element leg = leg(doc);
		if (leg == null) {
			return points;
		}
		NodeList steps = leg.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			points.addAll(decodePoly(child((Element) steps.item(i), "polyline", "points")));
		}
		return points;
	}

	/** Decodes the service's encoded polyline: zig-zag coded deltas of 1e-5 degrees, 5 bits a char. */
	private ArrayList<LatLng> decodePoly(String encoded) {
		ArrayList<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, lat = 0, lng = 0;
		while (index < encoded.length()) {
			int[] delta = new int[2];
			for (int k = 0; k < 2; k++) {
				int b, shift = 0, result = 0;
				do {
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			lat += delta[0];
			lng += delta[1];
			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}
}
