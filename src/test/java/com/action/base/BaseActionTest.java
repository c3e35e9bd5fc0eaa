/*
 * Drives BaseAction through a real Struts dispatcher inside the Spring test context. It checks
 * which result each helper picks, how the base path and one-shot messages behave, how request
 * values are parsed, and that the context accessors reach the live request, session and servlet
 * context. Each test may dispatch several URIs in turn through run, which resets the response and
 * value stack between them. Request parameters set earlier stay on the shared request for later
 * runs, so save's name, qty and created are still present afterwards.
 */
package com.action.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Map;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.apache.struts2.views.xslt.XSLTResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.config.entities.ResultConfig;

import example.Item;
import example.ItemDao;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class BaseActionTest extends StrutsSpringJUnit4TestCase<BaseAction> {

	/**
	 * Each method calls one BaseAction result helper, so a test reaches that helper through the
	 * URI /probe/ followed by the method name.
	 */
	public static class Probe extends BaseAction {
		public String toRedirect() {
			return redirect("/elsewhere");
		}

		public String toHeader() {
			return httpheader("/elsewhere");
		}

		/**
		 * The chain test expects the body of toStream, so the chained call must carry the n
		 * parameter into that second action.
		 */
		public String toChain() {
			return chain("toStream");
		}

		public String toStream() {
			return stream();
		}

		/**
		 * The stream result reads this, and echoing n lets the chain test see the value that came
		 * through, for example n=7.
		 */
		public InputStream getInputStream() {
			return new ByteArrayInputStream(("n=" + getLongParameter("n")).getBytes());
		}

		public String toText() {
			return plainText();
		}

		public String toInput() {
			return input(null);
		}

		/**
		 * The message is stored with the error kind before the result is returned, so showMessage
		 * later shows the error badge.
		 */
		public String toError() {
			retrunMessage("failed", "error");
			return error(null);
		}
	}

	/** Runs uri's action on a new response, whatever its status, then enters its context for calls on it. */
	private BaseAction run(String uri) throws Exception {
		// A new response means the assertions read only this dispatch's forward, headers and body.
		response = new MockHttpServletResponse();
		// Without this, the dispatcher would find the previous run's value stack on the request
		// and reuse it instead of building a fresh action.
		request.removeAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY);
		request.setRequestURI(uri);
		dispatcher.serviceAction(request, response, getActionMapping(request));
		// The action context is set again from this run's value stack so that calls on the
		// returned action after dispatch see this request's maps.
		ActionContext.setContext(new ActionContext(ServletActionContext.getValueStack(request).getContext()));
		return getAction();
	}

	private void save() throws Exception {
		request.setParameter("name", "pen");
		request.setParameter("qty", "3");
		request.setParameter("created", "2026-01-02");
		run("/item/save");
	}

	@Test
	public void resultsPickTheirMappings() throws Exception {
		run("/item/list");
		assertEquals("/views/item.jsp", response.getForwardedUrl());
		save();
		// Saving answers with a redirect to the list action.
		assertEquals("/item/list.action", response.getHeader("Location"));
		run("/probe/toRedirect");
		assertEquals("/elsewhere", response.getHeader("Location"));
		run("/probe/toHeader");
		assertEquals("/elsewhere", response.getHeader("Location"));
		// toStream reads n with getLongParameter after the chain.
		request.setParameter("n", "7");
		run("/probe/toChain");
		assertEquals("n=7", response.getContentAsString());
		// plainText is expected to write the resource named by url, and that text holds the marker
		// asserted next.
		request.setParameter("url", "/struts.xml");
		run("/probe/toText");
		assertTrue(response.getContentAsString().contains("BaseActionTest's own action"));
		run("/probe/toInput");
		assertEquals("/input", response.getForwardedUrl());
		run("/probe/toError");
		assertEquals("/error", response.getForwardedUrl());
		// xsltsuccess is checked through its configuration rather than by dispatch; ${url} takes
		// the stylesheet from the action's url value.
		ResultConfig xslt = configuration.getPackageConfig("base").getGlobalResultConfigs().get("xsltsuccess");
		assertEquals(XSLTResult.class.getName(), xslt.getClassName());
		assertEquals("${url}", xslt.getParams().get("stylesheetLocation"));
	}

	@Test
	public void basePath() throws Exception {
		BaseAction action = run("/item/list");
		// The mock request defaults to localhost on port 80 with an empty context path.
		assertEquals("http://localhost:80/", request.getAttribute("basePath"));
		assertEquals("http://localhost:80/", action.getBasePath());
	}

	@Test
	public void messageShowsOnce() throws Exception {
		save();
		BaseAction action = run("/item/list");
		// The first call consumes the message saved by the earlier save, so the second call
		// returns an empty string.
		String shown = action.showMessage();
		assertTrue(shown.contains("Saved pen"));
		assertTrue(shown.contains("Badge_tick.gif"));
		assertEquals("", action.showMessage());
		assertTrue(run("/probe/toError").showMessage().contains("Badge_error.gif"));
	}

	@Test
	public void requestValues() throws Exception {
		save();
		// qty and created arrive as strings and must come back as an Integer and a timestamp at
		// midnight.
		Item saved = applicationContext.getBean(ItemDao.class).findByProperty("name", "pen").get(0);
		assertEquals(Integer.valueOf(3), saved.getQty());
		assertEquals(Timestamp.valueOf("2026-01-02 00:00:00").getTime(), saved.getCreated().getTime());
		request.setParameter("page", "2");
		request.setParameter("rows", "1");
		BaseAction action = run("/item/list");
		assertEquals(2, action.getPage());
		assertEquals(1, action.getRows());
		assertEquals("pen", ((String[]) action.getParameterMap().get("name"))[0]);
		assertEquals(Long.valueOf(3), action.getLongParameter("qty"));
		// An unparseable string yields null instead of an exception.
		assertNull(action.getDateParameter("not a date"));
	}

	@Test
	public void contextMapsAreTheRequestsOwn() throws Exception {
		BaseAction action = run("/item/list");
		action.getRequestMap().put("r", 1);
		action.getSessionMap().put("s", 2);
		action.getApplicationMap().put("a", 3);
		assertEquals(1, request.getAttribute("r"));
		assertEquals(2, request.getSession().getAttribute("s"));
		assertEquals(3, servletContext.getAttribute("a"));
		// The context holds no response map, so this accessor returns null.
		assertNull(action.getResponseMap());
		assertSame(request, action.getHttpRequest());
		assertSame(response, action.getHttpResponse());
		assertSame(request.getSession(), action.getHttpSession());
		assertSame(servletContext, action.getServletContext());
		assertEquals("list", action.getActionContext().getName());
		assertSame(action.getActionContext().getContextMap(), action.getContextMap());
	}
}
