// RMC extensions of the rich text editor's script; MethodRichText2 inserts this file after the
// editor's first script block. It reports the selected image to Java and provides the image map
// commands of RichTextCommand2 (called through the editor's executeCommand).
//
// Status texts go to Java through window.status: the editor's status prefix ("$$$"), a status
// number and, after one separator character, the data:
//   50 - an image was selected; the data is its HTML: the img tag and, when the image uses a map
//        of this document, that map
//    8 - the selection is no longer an image
//    2 - the content was modified

var rmcSelectedImage = null;

function rmcStatus(code, data) {
	window.status = '$$$' + code + '$' + (data ? data : '');
}

// the img tag of the image and the map element it uses, if any
function rmcImageHTML(img) {
	var html = img.outerHTML;
	var usemap = img.getAttribute('usemap');
	if (usemap && usemap.charAt(0) == '#') {
		var map = rmcFindMap(usemap.substring(1));
		if (map) {
			html += map.outerHTML;
		}
	}
	return html;
}

// the map element with the id or name
function rmcFindMap(idOrName) {
	var maps = document.getElementsByTagName('map');
	for (var i = 0; i < maps.length; i++) {
		if (maps[i].id == idOrName || maps[i].getAttribute('name') == idOrName) {
			return maps[i];
		}
	}
	return null;
}

document.addEventListener('click', function(event) {
	var target = event.target;
	if (target && target.tagName && target.tagName.toUpperCase() == 'IMG') {
		rmcSelectedImage = target;
		// after the selection change the editor reports for the click
		setTimeout(function() { rmcStatus(50, rmcImageHTML(target)); }, 0);
	} else if (rmcSelectedImage != null) {
		rmcSelectedImage = null;
		rmcStatus(8, '');
	}
});

// Gives the selected image the id (replacing its id, if any). The id becomes the image's first
// attribute, so that the HTML reads <img id="..." ...>, as the image map editor expects. An element
// that had the id before (from an earlier editing session) loses it, so that replaceImg finds this
// image.
function addImageMapEditorIdToImg(id) {
	var img = rmcSelectedImage;
	if (!img) {
		return 0;
	}
	for (var other = document.getElementById(id); other && other != img; other = document.getElementById(id)) {
		other.removeAttribute('id');
	}
	var attrs = [];
	for (var i = 0; i < img.attributes.length; i++) {
		if (img.attributes[i].name.toLowerCase() != 'id') {
			attrs.push([img.attributes[i].name, img.attributes[i].value]);
		}
	}
	while (img.attributes.length > 0) {
		img.removeAttribute(img.attributes[0].name);
	}
	img.setAttribute('id', id);
	for (var j = 0; j < attrs.length; j++) {
		img.setAttribute(attrs[j][0], attrs[j][1]);
	}
	rmcStatus(50, rmcImageHTML(img));
	rmcStatus(2, '');
	return 1;
}

// Replaces the image with the id (else the selected image) by the HTML of the image map editor: the
// img tag (imgHTML) and the map (mapHTML) with the id mapId, which replaces the old map of that id.
function replaceImg(imgId, imgHTML, mapId, mapHTML) {
	var img = (imgId ? document.getElementById(imgId) : null) || rmcSelectedImage;
	if (!img || !img.parentNode) {
		return 0;
	}
	if (mapId) {
		var old = rmcFindMap(mapId);
		if (old && old.parentNode) {
			old.parentNode.removeChild(old);
		}
	}
	var holder = document.createElement('div');
	holder.innerHTML = imgHTML + (mapHTML ? mapHTML : '');
	var parent = img.parentNode;
	var first = holder.firstChild;
	while (holder.firstChild) {
		parent.insertBefore(holder.firstChild, img);
	}
	parent.removeChild(img);
	rmcSelectedImage = first && first.tagName && first.tagName.toUpperCase() == 'IMG' ? first : null;
	rmcStatus(2, '');
	return 1;
}
