/* The start page's navigation: shows the banner (theme/appSettings.js), the views
   (theme/treeNodes.js) and the tree of the chosen view (theme/<view>.json) with links that open
   the pages in the content frame. */
theApp.start = function() {
	var s = theApp.settings;
	if (s.showBanner && theApp.bannerFileName) {
		var img = document.createElement("img");
		img.src = "images/" + theApp.bannerFileName;
		img.style.height = theApp.bannerHeight;
		document.getElementById("banner").appendChild(img);
	}
	if (theApp.configurationTitle) {
		document.title = theApp.configurationTitle;
	}
	var links = document.getElementById("links");
	theApp.addLink(links, theApp.infoFileName, "About");
	if (theApp.feedbackURL) {
		theApp.addLink(links, theApp.feedbackURL, "Feedback");
	}
	var select = document.getElementById("views");
	var views = theApp.nav.treeViews;
	for (var i = 0; i < views.length; i++) {
		select.options.add(new Option(views[i].label, i, false, views[i].isDefault));
	}
	select.onchange = function() { theApp.showView(views[select.value]); };
	if (views.length > 0) {
		theApp.showView(views[select.selectedIndex < 0 ? 0 : select.selectedIndex]);
	}
};

theApp.addLink = function(parent, href, text) {
	var a = document.createElement("a");
	a.href = href;
	a.target = "content";
	a.appendChild(document.createTextNode(text));
	parent.appendChild(a);
	parent.appendChild(document.createTextNode(" "));
	return a;
};

theApp.showView = function(view) {
	var req = new XMLHttpRequest();
	req.open("GET", view.src);
	req.onload = function() {
		var tree = document.getElementById("tree");
		tree.innerHTML = "";
		tree.appendChild(theApp.nodeList(JSON.parse(req.responseText)));
	};
	req.send();
};

theApp.nodeList = function(nodes) {
	var ul = document.createElement("ul");
	for (var i = 0; i < nodes.length; i++) {
		var li = document.createElement("li");
		var div = document.createElement("div");
		div.innerHTML = nodes[i].title;
		theApp.addLink(li, nodes[i].url, div.textContent);
		if (nodes[i].children) {
			li.appendChild(theApp.nodeList(nodes[i].children));
		}
		ul.appendChild(li);
	}
	return ul;
};
