<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head>
<base href="${basePath}">
<title>Items</title>
</head>
<body>
<s:property value="showMessage()" escapeHtml="false"/>
<p>Total: ${pageView.totalRecord}</p>
<ul>
<s:iterator value="#request.pageView.records">
	<li><s:property value="id"/> <s:property value="name"/> <s:property value="qty"/> <s:date name="created" format="yyyy-MM-dd"/></li>
</s:iterator>
</ul>
</body>
</html>
