/*
 * Tests the paging list base classes, as an activity and as a fragment, against a local HTTP
 * server started for each test. The server pages 25 numbered rows twenty at a time and records
 * each query into asked. The static flags url, failing and withoutAdapter are read by the server
 * handler and by the screen classes, which take no constructor arguments. A test drags the list
 * with drag to pull a refresh (negative distance) or a load-more (positive), waits with
 * Loops.until, then checks the rows, the queries sent and the empty, footer and count views.
 */
package com.jaldevel.module_main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldevel.module_main.Loops;
import com.jaldevel.module_main.R;
import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_main.network.RetrofitHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BaseListTest {
    static String url;
    static boolean failing;
    static boolean withoutAdapter;
    /**
     * Written on the server's handler thread and read on the test thread, hence the copy-on-write
     * list; an entry's index is the order of its request.
     */
    final List<String> asked = new CopyOnWriteArrayList<>();
    HttpServer server;

    public static class Row {
        public String id;
    }

    static class RowAdapter extends RecycleBaseAdapter<Row, RecycleBaseHolder> {
        RowAdapter(ArrayList<Row> list) {
            super(list);
        }

        @Override
        public RecycleBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setHeight(100);
            return new RecycleBaseHolder(row);
        }

        @Override
        protected void onBindChildViewHolder(RecycleBaseHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItemByPosition(position).id);
        }
    }

    public static class Rows extends BaseListActivity<Row, RowAdapter> {
        @Override
        protected RowAdapter initAdapter(ArrayList<Row> totalList) {
            return new RowAdapter(totalList);
        }

        @Override
        protected void addParams(HashMap<String, String> infos) {
        }

        @Override
        protected void onItemClick(View view, Row item, int position) {
        }

        @Override
        protected String requestUrl() {
            return url;
        }

        @Override
        protected void updateTitle() {
        }
    }

    public static class RowsFragment extends BaseListFragment<Row, RowAdapter> {
        @Override
        protected RowAdapter initAdapter() {
            // Returns null while withoutAdapter is set; the third test checks that rows are still
            // collected then.
            return withoutAdapter ? null : new RowAdapter(getTotalList());
        }

        @Override
        protected int headerType() {
            // Selects the count header, whose tv_left label the second test reads as "All: n".
            return HEADER_COUNT_TYPE;
        }

        @Override
        protected String requestUrl() {
            return url;
        }

        @Override
        protected void addParams(HashMap<String, String> infos) {
        }

        @Override
        protected void onItemClick(View view, Row item, int position) {
        }

        @Override
        protected void onRequestSuccess(boolean isRefresh, boolean isLoadMore) {
        }

        @Override
        protected void initOtherView() {
        }

        @Override
        protected void getArgsData(Bundle savedInstanceState) {
        }

        @Override
        protected void initOtherListener() {
        }

        @Override
        protected void updateTitleBar() {
        }
    }

    /** Pages of 20 of its 25 rows; answers 500 while failing. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rows", ex -> {
            String query = ex.getRequestURI().getQuery();
            asked.add(query);
            // Keeps the digits after pageNumber=; a query without that parameter leaves the whole
            // string, and parseInt then throws.
            int page = Integer.parseInt(query.replaceAll(".*pageNumber=(\\d+).*", "$1"));
            StringBuilder rows = new StringBuilder();
            // Rows (page-1)*20+1 through min(25, page*20): page 1 gives 1..20, page 2 gives
            // 21..25, and page 3 starts at 41, so it answers an empty list.
            for (int i = (page - 1) * 20 + 1; i <= Math.min(25, page * 20); i++) {
                rows.append(rows.length() == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\"}");
            }
            // While failing, the body carries code as the string "500" with message "down", sent
            // with HTTP status 500.
            byte[] body = (failing ? "{\"code\":\"500\",\"message\":\"down\"}" : "{\"code\":200,\"list\":[" + rows + "]}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(failing ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Port 0 above lets the system pick a free port, which is read back here.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rows";
        RetrofitHelper.get().init(url + "/");
        // The statics outlive each test, so they are reset for every run.
        failing = false;
        withoutAdapter = false;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void drag(RecyclerView list, int dy) {
        // Wrapping scrollBy in a touch-type nested scroll lets nested-scrolling parents of the
        // list treat it as a finger drag.
        list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        list.scrollBy(0, dy);
        list.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    @Test
    public void activityPagesRefreshesAndRollsBackItsPage() {
        failing = true;
        // failing is set before setup, so the very first load fails and the empty view shows.
        Rows screen = Robolectric.buildActivity(Rows.class).setup().visible().get();
        Loops.until(() -> asked.size() == 1);
        Loops.until(() -> screen.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.llEmpty.getVisibility());
        View top = screen.inflateTopLayout(R.layout.layout_list_count_top);
        assertEquals(R.id.ll_count, top.getId());

        failing = false;
        // A pull down from the top refreshes page 1, which now answers 20 rows.
        drag(screen.rvList, -1000);
        Loops.until(() -> screen.getTotalList().size() == 20);
        assertEquals(View.GONE, screen.llEmpty.getVisibility());
        drag(screen.rvList, 5000);
        Loops.until(() -> screen.getTotalList().size() == 25);
        // Three more load-mores: i=0 gets the empty page 3, i=1 fails, i=2 succeeds; n is the
        // request count each must reach (4, 5, 6), with the footer hidden again.
        for (int i = 0; i < 3; i++) {
            failing = i == 1;
            drag(screen.rvList, 5000);
            int n = 4 + i;
            Loops.until(() -> asked.size() == n && screen.srFooter.getVisibility() == View.GONE);
        }
        // Entry 5 is the third of those requests and still asks for page 3, so neither the empty
        // page nor the failure moved the page on.
        assertEquals("pageNumber=3", asked.get(5));

        // A failed refresh keeps the rows of both pages, so the next load-more asks for page 3.
        failing = true;
        drag(screen.rvList, -5000);
        Loops.until(() -> asked.size() == 7 && !screen.srRefresh.isRefreshing());
        failing = false;
        drag(screen.rvList, 5000);
        Loops.until(() -> asked.size() == 8);
        assertEquals("pageNumber=3", asked.get(7));
    }

    @Test
    public void fragmentCountsItsRowsInTheHeader() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        RowsFragment fragment = new RowsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Loops.until(() -> fragment.getTotalList().size() == 20);
        // Parameter order is not fixed, so the query is split, sorted and rejoined; the fragment
        // sends pageNumber, pageSize and page_number.
        assertEquals("pageNumber=1&pageSize=20&page_number=1", String.join("&", new java.util.TreeSet<>(Arrays.asList(asked.get(0).split("&")))));
        TextView count = fragment.listCountModel.llCount.findViewById(R.id.tv_left);
        assertEquals("All: 20", count.getText().toString());
        // Page 2 brings the total and the count label to 25.
        drag(fragment.rvList, 5000);
        Loops.until(() -> fragment.getTotalList().size() == 25);
        assertEquals("All: 25", count.getText().toString());

        // As with the activity, a failed refresh keeps the 25 rows, so the following load-more
        // asks for page 3.
        failing = true;
        drag(fragment.rvList, -5000);
        Loops.until(() -> asked.size() == 3 && !fragment.srRefresh.isRefreshing());
        failing = false;
        drag(fragment.rvList, 5000);
        Loops.until(() -> asked.size() == 4);
        assertTrue(asked.get(3).contains("pageNumber=3"));
    }

    @Test
    public void fragmentWithoutAnAdapterStillTakesItsRows() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        // Set before the fragment is attached, so initAdapter sees it and returns null.
        withoutAdapter = true;
        RowsFragment fragment = new RowsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Loops.until(() -> fragment.getTotalList().size() == 20);
        assertEquals(View.GONE, fragment.llEmpty.getVisibility());
    }
}
