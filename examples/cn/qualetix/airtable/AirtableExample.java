/*
 * Drives the Airtable client end to end against an in-process server held by AirtableHost. Three
 * records are seeded, and then each job runs in turn: paged selects, an insert, updates by id and
 * by filter, deletes, and a select on an unknown table. After every job, one event is taken from
 * the host's queue and printed as its name and arguments, so each call and its read must stay
 * paired in this order.
 */
package cn.qualetix.airtable;

import static cn.qualetix.airtable.AirtableHost.BASE;
import static cn.qualetix.airtable.AirtableHost.TABLE;

import com.google.appinventor.components.runtime.util.YailDictionary;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Airtable client as a screen uses it: the stand-in starts with three records, the component gets
 * TableName, BaseID and ApiKey, then each job runs and every event's arguments are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AirtableExample {

    @Test
    public void runEachJob() throws Exception {
        try (AirtableHost host = new AirtableHost()) {
            // Only Ann's record id is kept, because UpdateById and DeleteById use it later.
            String ann = host.server.addRecord(BASE, TABLE, "{\"Name\":\"Ann\",\"Salary\":1000}");
            host.server.addRecord(BASE, TABLE, "{\"Name\":\"Bob\",\"Salary\":3000}");
            host.server.addRecord(BASE, TABLE, "{\"Name\":\"Cy\",\"Salary\":2000}");
            QualetixAirtable airtable = host.airtable;

            airtable.FetchIdAndTime(false);
            print("Select(\"Name,Salary\", \"\", 2, \"\", \"Salary desc\")");
            airtable.Select("Name,Salary", "", 2, "", "Salary desc");
            // The event's fourth element is read as the page offset and passed to the next Select.
            // With a limit of 2 over three records, one record is left for the second page.
            String offset = (String) print(host).get(3);
            print("Select next page, offset " + offset);
            airtable.Select("Name,Salary", "", 2, offset, "Salary desc");
            print(host);

            print("Insert([{Dee 500}, {Eve 700}])");
            airtable.Insert("[{\"Name\":\"Dee\",\"Salary\":500},{\"Name\":\"Eve\",\"Salary\":700}]");
            print(host);

            print("UpdateById(Ann, {Salary: 1200})");
            YailDictionary change = new YailDictionary();
            change.put("Salary", 1200);
            airtable.UpdateById(ann, change);
            print(host);

            print("Update(\"{Salary} < 1000\", \"Salary *= 2 Name to \\\"New hire\\\"\")");
            // Ann's salary was raised to 1200, so by the salaries set so far only Dee (500) and
            // Eve (700) are below 1000.
            airtable.Update("{Salary} < 1000", "Salary *= 2 Name to \"New hire\"");
            print(host);

            print("Delete(\"{Salary} >= 2000\")");
            airtable.Delete("{Salary} >= 2000");
            print(host);

            print("DeleteById(Ann)");
            airtable.DeleteById(ann);
            print(host);

            print("Select(\"\", \"\", 0, \"\", \"\")");
            airtable.Select("", "", 0, "", "");
            print(host);

            print("Select from table \"Nope\"");
            airtable.TableName("Nope");
            airtable.Select("", "", 0, "", "");
            print(host);
        }
    }

    private static void print(String call) {
        System.out.println("> " + call);
    }

    private static List<Object> print(AirtableHost host) throws InterruptedException {
        // host.next() may wait, which is why this throws InterruptedException. Element 0 is the
        // event name, and the rest are its arguments as printed.
        List<Object> event = host.next();
        System.out.println("  " + event.get(0) + " " + event.subList(1, event.size()));
        return event;
    }
}
