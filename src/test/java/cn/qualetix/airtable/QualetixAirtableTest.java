package cn.qualetix.airtable;

import static cn.qualetix.airtable.AirtableHost.BASE;
import static cn.qualetix.airtable.AirtableHost.TABLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.appinventor.components.runtime.util.YailDictionary;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each job of QualetixAirtable against the loopback stand-in, events read as a screen's blocks get them. */
@RunWith(RobolectricTestRunner.class)
public class QualetixAirtableTest {

    private AirtableHost host;
    private String ann;

    @Before
    public void setUp() throws Exception {
        host = new AirtableHost();
        // The order of addRecord fixes the stored indices (Ann 0, Bob 1, Cy 2), which
        // stored(index) relies on. Salaries of 1000, 3000 and 2000 make "{Salary} >= 2000" match
        // Bob and Cy only.
        ann = host.server.addRecord(BASE, TABLE, "{\"Name\":\"Ann\",\"Salary\":1000,\"Bonus\":10,\"Age\":30}");
        host.server.addRecord(BASE, TABLE, "{\"Name\":\"Bob\",\"Salary\":3000,\"Bonus\":20,\"Age\":40}");
        host.server.addRecord(BASE, TABLE, "{\"Name\":\"Cy\",\"Salary\":2000,\"Bonus\":30,\"Age\":50}");
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Takes the next event and asserts its name, then compares each given arg with the event's arg
     * at the same position; later args are left to the caller. For example,
     * event("SelectFinished", 3) checks the count only and returns the event so the records and
     * offset can be read. e.toString() is the message, so a failure prints the whole event.
     */
    private List<Object> event(String name, Object... args) throws Exception {
        List<Object> e = host.next();
        assertEquals(e.toString(), name, e.get(0));
        for (int i = 0; i < args.length; i++) {
            assertEquals(e.toString(), args[i], e.get(i + 1));
        }
        return e;
    }

    private JSONObject stored(int index) throws Exception {
        return host.server.records(BASE, TABLE).get(index).getJSONObject("fields");
    }

    @Test
    public void selectReturnsAllRecordsWithIdAndTime() throws Exception {
        // Arguments are fields, filter, page size, offset and sort, as the later calls show; all
        // are left empty or zero here.
        host.airtable.Select("", "", 0, "", "");
        List<Object> e = event("SelectFinished", 3);
        // The event's second arg is the records as a JSON array string, and each record carries
        // its id and createdTime.
        JSONArray records = new JSONArray((String) e.get(2));
        assertEquals("Ann", records.getJSONObject(0).getString("Name"));
        assertEquals(ann, records.getJSONObject(0).getString("id"));
        assertTrue(records.getJSONObject(2).getString("createdTime").endsWith("Z"));
        // An empty offset means there is no further page.
        assertEquals("", e.get(3));
    }

    @Test
    public void selectFieldsFilterSortAndOffsetPaging() throws Exception {
        // With page size 1, the filter keeps Bob (3000) and Cy (2000), and "Salary desc" puts Bob
        // first. A non-empty offset therefore marks Cy as still to come.
        host.airtable.Select("Name,Age", "{Salary} >= 2000", 1, "", "Salary desc");
        List<Object> e = event("SelectFinished", 1);
        JSONObject bob = new JSONArray((String) e.get(2)).getJSONObject(0);
        assertEquals("Bob", bob.getString("Name"));
        assertEquals(40, bob.getInt("Age"));
        // Only Name and Age were asked for, so Salary is absent even though the filter uses it.
        assertFalse(bob.has("Salary"));
        String offset = (String) e.get(3);
        assertNotEquals("", offset);

        // Turning off id and createdTime lets the second page be compared as an exact JSON string.
        host.airtable.FetchIdAndTime(false);
        // Same filter and sort with the returned offset yields Cy alone, and an empty offset marks
        // the last page.
        host.airtable.Select("Name", "{Salary} >= 2000", 1, offset, "Salary desc");
        event("SelectFinished", 1, "[{\"Name\":\"Cy\"}]", "");
    }

    @Test
    public void selectEncodesFieldNames() throws Exception {
        // The field name contains &, which would end a URL query parameter unless the client
        // encodes it.
        host.server.addRecord(BASE, TABLE, "{\"Name\":\"Dee\",\"R&D\":\"yes\"}");
        host.airtable.FetchIdAndTime(false);
        host.airtable.Select("Name,R&D", "{Name} = 'Dee'", 0, "", "");
        event("SelectFinished", 1, "[{\"Name\":\"Dee\",\"R&D\":\"yes\"}]");
    }

    @Test
    public void insertOneObjectAndAnArray() throws Exception {
        // A single object counts as one insert, and an array counts one per element.
        host.airtable.Insert("{\"Name\":\"Dee\",\"Salary\":500}");
        event("InsertFinished", 1);
        host.airtable.Insert("[{\"Name\":\"Eve\"},{\"Name\":\"Fay\",\"Salary\":700}]");
        event("InsertFinished", 2);
        // Three seeded records plus 1 plus 2 make 6, with Dee, Eve and Fay appended at indices 3,
        // 4 and 5.
        assertEquals(6, host.server.records(BASE, TABLE).size());
        assertEquals("Dee", stored(3).getString("Name"));
        assertEquals(700, stored(5).getInt("Salary"));
    }

    @Test
    public void updateByIdMergesTheDictionary() throws Exception {
        // Salary replaces the old value and Team is new; Name surviving shows the dictionary is
        // merged into the record.
        YailDictionary change = new YailDictionary();
        change.put("Salary", 1500);
        change.put("Team", "North");
        host.airtable.UpdateById(ann, change);
        event("UpdateFinished", 1);
        assertEquals(1500, stored(0).getInt("Salary"));
        assertEquals("North", stored(0).getString("Team"));
        assertEquals("Ann", stored(0).getString("Name"));
    }

    @Test
    public void updateAppliesEachOperatorToTheMatchingRecords() throws Exception {
        // Worked through Bob: Salary 3000 * 2 = 6000, Bonus 20 + 5 = 25, Age 40 - 1 = 39, Level
        // set to 7, and Name set from the quoted string. Cy becomes 2000 * 2 = 4000, and Ann fails
        // the filter and keeps 1000.
        host.airtable.Update("{Salary} >= 2000",
                "Salary *= 2 Bonus += 5 Age -= 1 Level = 7 Name to \"Team Lead\"");
        event("UpdateFinished", 2);
        JSONObject bob = stored(1);
        assertEquals(6000, bob.getInt("Salary"));
        assertEquals(25, bob.getInt("Bonus"));
        assertEquals(39, bob.getInt("Age"));
        assertEquals(7, bob.getInt("Level"));
        assertEquals("Team Lead", bob.getString("Name"));
        assertEquals(4000, stored(2).getInt("Salary"));
        assertEquals(1000, stored(0).getInt("Salary"));

        host.airtable.Update("{Name} = 'Ann'", "Salary /= 3");
        event("UpdateFinished", 1);
        assertEquals(333, stored(0).getInt("Salary"));

        // A filter matching nothing finishes with a count of 0 rather than an error.
        host.airtable.Update("{Name} = 'Nobody'", "Salary = 1");
        event("UpdateFinished", 0);

        // 333 * 1.5 = 499.5 shows the division above stored exactly 333, and that a fractional
        // factor gives a fractional result.
        host.airtable.Update("{Name} = 'Ann'", "Salary *= 1.5");
        event("UpdateFinished", 1);
        assertEquals(499.5, stored(0).getDouble("Salary"), 0);
    }

    @Test
    public void updateKeepsItsHeadersWhenAnotherCallFollows() throws Exception {
        // Both calls are issued before any event is read, so the two events may arrive in either
        // order and are compared as a set. A final Salary of 1001 shows the update still went
        // through.
        host.airtable.Update("{Name} = 'Ann'", "Salary += 1");
        host.airtable.Select("", "", 0, "", "");
        assertEquals(new HashSet<>(Arrays.asList("SelectFinished", "UpdateFinished")),
                new HashSet<>(Arrays.asList(host.next().get(0), host.next().get(0))));
        assertEquals(1001, stored(0).getInt("Salary"));
    }

    @Test
    public void badFormulasThrowBeforeAnyRequest() throws Exception {
        int before = host.server.requestCount();
        // The formulas cover a missing value, a field with no operator, an unknown operator and
        // "to" with no value. Only "^=" is expected to give "unknown operator"; the others give
        // "Bad formula".
        for (String formula : Arrays.asList("Salary *=", "Salary *= 2 Bonus", "Salary ^= 2", "Salary to")) {
            try {
                host.airtable.Update("", formula);
                fail("no exception for " + formula);
            } catch (RuntimeException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().startsWith(
                        formula.equals("Salary ^= 2") ? "unknown operator" : "Bad formula"));
            }
        }
        Thread.sleep(100);
        assertEquals(before, host.server.requestCount());
        assertTrue(host.form.events.isEmpty());
    }

    @Test
    public void deleteByFilterAndById() throws Exception {
        // Salaries above 1500 are Bob's and Cy's, so 2 are deleted; repeating the same filter
        // deletes 0 without an error.
        host.airtable.Delete("{Salary} > 1500");
        event("DeleteFinished", 2);
        host.airtable.Delete("{Salary} > 1500");
        event("DeleteFinished", 0);
        host.airtable.DeleteById(ann);
        event("DeleteFinished", 1);
        assertTrue(host.server.records(BASE, TABLE).isEmpty());
    }

    @Test
    public void serverErrorsBecomeErrorOccurred() throws Exception {
        host.airtable.ApiKey("keyWrong");
        host.airtable.Select("", "", 10, "", "");
        String message = (String) event("ErrorOccurred").get(1);
        assertEquals("AUTHENTICATION_REQUIRED",
                new JSONObject(message).getJSONObject("error").getString("type"));

        host.airtable.ApiKey(AirtableHost.KEY);
        host.airtable.TableName("Missing");
        host.airtable.Insert("{\"Name\":\"Gus\"}");
        message = (String) event("ErrorOccurred").get(1);
        assertTrue(message, new JSONObject(message).getJSONObject("error").getString("message").contains("Missing"));

        host.airtable.TableName(TABLE);
        host.airtable.DeleteById("recNoSuchRecord1");
        assertTrue(((String) event("ErrorOccurred").get(1)).contains("recNoSuchRecord1"));

        host.close();
        host.airtable.Select("", "", 10, "", "");
        event("ErrorOccurred");
        assertEquals(3, host.server.records(BASE, TABLE).size());
    }

    @Test
    public void brokenRepliesBecomeErrorOccurred() throws Exception {
        // The declared Content-Length of 99 exceeds the body sent before the connection closes, so
        // the reply is truncated. The second reply is well-formed JSON that DeleteById still
        // reports as an error.
        replyOnce("Content-Length: 99\r\n\r\n{\"records\":");
        host.airtable.Select("", "", 0, "", "");
        event("ErrorOccurred");
        replyOnce("Content-Length: 2\r\n\r\n{}");
        host.airtable.DeleteById(ann);
        event("ErrorOccurred");
    }

    /** Points the client at a loopback socket that answers one request with 200 and the given rest. */
    private void replyOnce(String rest) throws IOException {
        // Port 0 picks any free port, the backlog is 1, and only the loopback address is bound.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // baseUrl stays pointed at this socket for the rest of the test.
        host.airtable.baseUrl = "http://127.0.0.1:" + socket.getLocalPort();
        new Thread(() -> {
            // Try-with-resources closes both sockets after the first exchange, so only one request
            // is ever answered.
            try (ServerSocket s = socket; Socket c = s.accept()) {
                // One read drains up to 8192 bytes of the request, which is never parsed.
                c.getInputStream().read(new byte[8192]);
                // Connection: close stops the client from reusing the socket; rest supplies the
                // remaining headers, the blank line and the body.
                c.getOutputStream().write(("HTTP/1.1 200 OK\r\nConnection: close\r\n" + rest)
                        .getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // This is thrown on the server thread, not the test's thread.
                throw new AssertionError(e);
            }
        }).start();
    }
}
