/* Stand-in for the framework's page layout script, written from this project's callers. */
/* nodeInfo: the positions of the page in the navigation trees (written into each page by the site generator). */
function getNodeInfo() { return (typeof nodeInfo == "undefined") ? null : nodeInfo; }
