/*
 * Provides an App Inventor non-visible component that reads and changes records in one Airtable
 * table through its REST API. Each block method builds the table URL from baseUrl, apiversion,
 * baseID and tableName, and puts the API key as a bearer token in a fresh headers map. It then
 * hands the request to HttpUtils with a callback that parses the JSON reply and posts a Finished
 * event or ErrorOccurred to the UI thread through the activity. Update and Delete take two
 * requests: a filtered GET picks at most 10 records, then a PATCH or DELETE acts on their ids. The
 * designer properties are read only when a request is built, so they must be set before any call.
 */
package cn.qualetix.airtable;

import android.app.Activity;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.util.YailDictionary;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android extension that reads and writes Airtable data through its REST API:
 * select, insert, update and delete records.
 */
@DesignerComponent(version = 2,
		description = "Airtable extension by Example Author",
		category = ComponentCategory.EXTENSION,
		nonVisible = true,
		iconName = "images/extension.png",
		helpUrl = "http://www.airtable-extension.example")
@SimpleObject(external = true)
@UsesPermissions(permissionNames = "android.permission.INTERNET")
public class QualetixAirtable extends AndroidNonvisibleComponent implements Component {

	/**
	 * Root of every request URL; each method appends "/", apiversion, "/", baseID, "/" and
	 * tableName to it, so every call targets the one table named by the properties.
	 */
	String baseUrl = "https://api.airtable.com";
	/**
	 * baseID, apikey and tableName start empty and are filled by the BaseID, ApiKey and TableName
	 * properties; a change affects only requests built afterwards.
	 */
	String baseID = "";
	String apikey = "";
	String tableName ="";

	int maxRecords = 1000;
	/**
	 * When true, Select copies each record's id and createdTime into the flattened record next to
	 * its fields.
	 */
	boolean fetchIdAndTime = true;
	String apiversion="v0";
	/**
	 * Each request method replaces this with a new map rather than clearing it, so a map already
	 * passed to HttpUtils is not altered by a later call.
	 */
	Map<String, String> headers = new HashMap<String, String>();
	/**
	 * Used only to post event calls back to the UI thread with runOnUiThread.
	 */
	private final Activity activity;


	/**
	 * Registers with the form through the superclass and keeps the container's context as the
	 * activity the callbacks post to.
	 */
	public QualetixAirtable(ComponentContainer container) {
		super(container.$form());
		this.activity = container.$context();
   }
	
	@SimpleFunction(description =
			"" +
				"fields: the fields you want to fetch. blank for all \n" +
				" filter: only the records match the filter returned. blank for all \n" +
				"pageSize: max number of records returned for one request. should be <=100 \n" +
				"offset: id of record which start from \n" +
				"sort: which field the records will set order on. like \"age desc\" or \"Created asc\""
			)
	public void Select(String fields, String filter, int pageSize, final String offset, String sort) {

				// Every parameter is appended as "&name=value", so the first one follows the "?"
				// as "?&".
				String getUrl = baseUrl+"/"+apiversion+"/"+baseID+"/"+tableName+"?";

				if (!fields.equals("")){
					// Names are split on commas without trimming: "Name,Age" adds fields[]=Name
					// and fields[]=Age, while "Name, Age" keeps the leading space in the second
					// name.
					String[] fieldArray = fields.split(",");
					try {
						for (int i=0; i<fieldArray.length; i++){
							getUrl += "&fields[]="+java.net.URLEncoder.encode(fieldArray[i], "UTF-8");
						}
					} catch (java.io.UnsupportedEncodingException e) {
					}
				}

				if (!filter.equals("")){
					try {
						getUrl += "&filterByFormula="+java.net.URLEncoder.encode(filter, "UTF-8");
					} catch (java.io.UnsupportedEncodingException e) {
					}
				}

				// A pageSize of 0 or below falls back to 100; values above 100 are sent unchanged.
				if (pageSize <1)
					pageSize = 100;

				getUrl += "&pageSize="+pageSize;

				if (!offset.equals("")){
					// Pass the offset from the previous SelectFinished to read the next page.
					getUrl += "&offset="+offset;
				}
				if (!sort.equals("")){
					// Only the first two space-separated words are used: "age desc" sorts on field
					// age with direction desc, and a lone "age" sends no direction.
					String[] sortArray= sort.split(" ");
					try {
						getUrl += "&sort[][field]="+java.net.URLEncoder.encode(sortArray[0], "UTF-8");
					} catch (java.io.UnsupportedEncodingException e) {
					}
					if(sortArray.length>1)
						getUrl += "&sort[][direction]="+sortArray[1];
				}
				headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer "+apikey);
				HttpUtils.doHttpRequest("GET", getUrl, headers, null, new HttpUtils.Callback(){
					@Override
					public void onError(final String error) {
						activity.runOnUiThread(new Runnable(){
							@Override
							public void run(){
								ErrorOccurred(error);
							}
						});
					}

					@Override
					public void onSuccess(final String jo){

						try{
							JSONArray data=new JSONArray();
							JSONObject joResult = new JSONObject(jo);
							// A reply with an error key is passed whole, as raw JSON text, to
							// ErrorOccurred instead of SelectFinished.
							if (joResult.has("error")) {
								activity.runOnUiThread(new Runnable(){
									@Override
									public void run(){
										ErrorOccurred(jo);
									}
								});
							} else {
								final JSONArray jaResult = joResult.getJSONArray("records");
								for (int i=0;i<jaResult.length(); i++){
									JSONObject joRecord = jaResult.getJSONObject(i);
									// A record {"id":"rec1","createdTime":t,"fields":{"Name":"A"}}
									// becomes {"Name":"A","id":"rec1","createdTime":t}, so blocks
									// see fields at the top level.
									JSONObject flatRecord = new JSONObject();
									JSONObject fields = joRecord.getJSONObject("fields");

									//Fields
									Iterator<String> keysIter = fields.keys();
									while(keysIter.hasNext()){
										String key = keysIter.next();
										flatRecord.put(key, fields.get(key));
									}

									//id & createdTime
									if(fetchIdAndTime) {
										// Written after the fields, so a table field named id or
										// createdTime is replaced by the record's own value while
										// fetchIdAndTime is on.
										flatRecord.put("id", joRecord.getString("id"));
										flatRecord.put("createdTime", joRecord.getString("createdTime"));
									}

									data.put(flatRecord);
								}
								final String dataReturn = data.toString();
								// Stays empty when the reply carries no offset key, which tells
								// the caller there is no further page to request.
								String pageOffset = "";
								if (joResult.has("offset"))
									pageOffset = joResult.getString("offset");
								final String nextOffset = pageOffset;
								activity.runOnUiThread(new Runnable(){

									@Override
									public void run(){

										// count is the number of records in this page only, not in
										// the whole table.
										SelectFinished(jaResult.length(), dataReturn, nextOffset);
									}
								});
							}
						}catch(Exception e){
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run(){
									// Any parse failure, such as a missing records or fields key,
									// is reported with this fixed message instead of the server
									// text.
									ErrorOccurred("Unknown error while selecting");
								}
							});
						}
					}});
	}
	
	@SimpleFunction(description = 
					""+
						"records: list of dictionary record"
					)
	public void Insert(String records) {
			String postUrl = baseUrl+"/"+apiversion+"/"+baseID+"/"+tableName;
			headers = new HashMap<String, String>();
			headers.put("Authorization", "Bearer "+apikey);
			headers.put("Content-Type", "application/json");
			final JSONObject data = new JSONObject();
			// A single object such as {"Name":"A"} becomes [{"Name":"A"}], so one record and a
			// list take the same path.
			if(records.startsWith("{"))
				records = "[" + records + "]";
				try{
					JSONArray entries = new JSONArray();
					JSONArray jaRecords = new JSONArray(records);
					for(int i=0;i<jaRecords.length();i++){
						JSONObject record = jaRecords.getJSONObject(i);
						JSONObject entry = new JSONObject();
						// Each record is wrapped as {"fields": record}, giving a body of
						// {"records":[{"fields":{...}}, ...]}.
						entry.put("fields", record);
						entries.put(entry);
					}
					data.put("records", entries);
				}catch (Exception e){
					// Malformed JSON, or a list element that is not an object, raises
					// ErrorOccurred at once on the calling thread, and no request is sent.
					ErrorOccurred("Unknown error while inserting");
					return;
				}

			HttpUtils.doHttpRequest("POST", postUrl, headers, data.toString().getBytes(StandardCharsets.UTF_8), new HttpUtils.Callback(){
				@Override
				public void onSuccess(final String jo){
					try{
						JSONObject joResult = new JSONObject(jo);
						if (joResult.has("error")) {
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run(){
									ErrorOccurred(jo);
								}
							});
						}
						else{
							// Counts the records the server returns in its reply, not the number
							// that was sent.
							final int count = joResult.getJSONArray("records").length();
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run(){
									InsertFinished(count);
								}});
						}						
					}catch(JSONException e){
						activity.runOnUiThread(new Runnable(){
							@Override
							public void run(){
								ErrorOccurred("Unknown error while inserting");
							}
						});
					}
				}
				@Override
				public void onError(final String error){
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
						ErrorOccurred(error);
						}
					});
				}});		
	}

	@SimpleFunction(description =
			"" +
					""
	)
	public void UpdateById(final String id, YailDictionary record) throws JSONException {

				JSONObject body = new JSONObject();
				JSONArray entries = new JSONArray();
				JSONObject entry = new JSONObject();
				// The dictionary's string form is parsed as JSON; a JSONException here or from put
				// is thrown to the caller, since the method declares it, and does not raise
				// ErrorOccurred.
				JSONObject newFields = new JSONObject(record.toString());
				entry.put("fields",newFields);
				entry.put("id",id);
				entries.put(entry);
				// The body holds one entry, {"records":[{"fields":{...},"id":id}]}; PATCH changes
				// only the listed fields and leaves the record's other fields as they are.
				body.put("records",entries);
				headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer "+apikey);
				headers.put("Content-Type", "application/json");
				String patchUrl = baseUrl+"/"+apiversion+"/"+baseID+"/"+tableName;
				HttpUtils.doHttpRequest("PATCH", patchUrl, headers, body.toString().getBytes(StandardCharsets.UTF_8), new HttpUtils.Callback(){
					@Override
					public void onSuccess(final String jo){
						try{
							JSONObject joResult = new JSONObject(jo);
							// A reply without a records array makes getJSONArray throw, so an
							// error reply surfaces as the fixed updating message rather than the
							// server text.
							final int count = joResult.getJSONArray("records").length();
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run(){
									UpdateFinished(count);
								}
							});
						}catch(JSONException e){
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run(){
									ErrorOccurred("Unknown error while updating");
								}
							});
						}
					}
					@Override
					public void onError(final String error){
						activity.runOnUiThread(new Runnable(){
							@Override public void run(){ErrorOccurred(error);}
						});
					}});
	}

	
	@SimpleFunction(description = 
					""+
					"formula like 'salary *= 1.1',means value of salary field will multiply 1.1. The field/operator/value to be seperated with one space. Accepted operator are:=,+=,-=,*=,/=,to.  Max 10 records to update"
					)
	public void Update(final String filter, final String formula) {
				String getUrl;
				// Allowed in the second position of each triple; "to" writes a text value, and the
				// others write numbers.
				final String[] ops = {"=","+=","-=","*=","/=","to"};

				//Simple check
				final List<String> list = Parse(formula);
				// These checks run before any request, and a failure is thrown to the caller
				// rather than raised as ErrorOccurred.
				if(list.size() % 3 !=0)
					throw new RuntimeException("Bad formula: Length should be times of 3");
				boolean allOpsKnown = true;
				// Only the operator token of each triple, at index 1, 4, 7 and so on, is checked;
				// field names and values are not checked here.
				for (int i =0;i<list.size();i=i+3){
					if(!Arrays.asList(ops).contains(list.get(i+1)))
						allOpsKnown = false;
				}
				if(!allOpsKnown)
					throw new RuntimeException("unknown operator");
				//Read to update
				getUrl = baseUrl+"/"+apiversion+"/"+baseID+"/"+tableName+"?maxRecords=10";
				if (!filter.equals("")){
					try {
						getUrl += "&filterByFormula="+java.net.URLEncoder.encode(filter, "UTF-8");
					} catch (java.io.UnsupportedEncodingException e) {
					}
				}

				headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer "+apikey);
				headers.put("Content-Type", "application/json");
				// Kept so the later PATCH sends the same map that this GET used.
				final Map<String, String> patchHeaders = headers;
				HttpUtils.doHttpRequest("GET", getUrl, headers, null, new HttpUtils.Callback(){
					@Override
					public void onSuccess(final String jo){
						try{
							JSONObject joResult = new JSONObject(jo);
							if (joResult.has("error")) {
								activity.runOnUiThread(new Runnable(){
									@Override
									public void run(){
									ErrorOccurred(jo);
									}
								});
							} else {
								final int count = joResult.getJSONArray("records").length();
								//Update only when some records match
								if (joResult.getJSONArray("records").length()!=0){
									//Update
									JSONArray entries = new JSONArray();
									//Each record
									for(int i=0; i<joResult.getJSONArray("records").length(); i++){
									   JSONObject record = joResult.getJSONArray("records").getJSONObject(i);
									   JSONObject fields = record.getJSONObject("fields");
									   // Holds only the fields named in the formula, so the PATCH
									   // leaves the record's other fields untouched.
									   JSONObject newFields = new JSONObject();
									   //build each record
										for (int j=0;j<list.size();j=j+3){
											String field = list.get(j);
											String op = list.get(j+1);
											String value = list.get(j+2);
											// Triples are applied in order to the record's current
											// values. Whole numbers use long arithmetic: salary 1000
											// with "*= 2" writes 2000, and integer division makes
											// 10 "/= 3" write 3. A decimal value or current value
											// uses double arithmetic, so "*= 1.1" works as described.
											boolean decimal = value.contains(".") || fields.opt(field) instanceof Double;
											switch (op) {
												case "=":
													// The value is parsed as a number, "5" to a Long and
													// "5.5" to a Double; a value that is not a number
													// throws NumberFormatException, which the outer
													// catch turns into ErrorOccurred.
													newFields.put(field, value.contains(".") ? Double.valueOf(value) : Long.valueOf(value));
													break;
												case "to":
													// A quoted value such as "A B" has its first and
													// last characters cut to give A B; an unquoted word
													// is written as is.
													if(value.startsWith("\""))
														value = value.substring(1,value.length()-1);
													newFields.put(field, value);
													break;
												case "+=":
													// Each triple reads the value the GET fetched, not
													// newFields: on salary 10, "salary += 1 salary *= 2"
													// writes 20, because the second put replaces the
													// first. A missing field makes getLong or getDouble
													// throw, and a whole-number "/= 0" throws
													// ArithmeticException; either one ends the update
													// with ErrorOccurred and no PATCH.
													newFields.put(field, decimal ? fields.getDouble(field) + Double.valueOf(value) : fields.getLong(field) + Long.valueOf(value));
													break;
												case "-=":
													newFields.put(field, decimal ? fields.getDouble(field) - Double.valueOf(value) : fields.getLong(field) - Long.valueOf(value));
													break;
												case "*=":
													newFields.put(field, decimal ? fields.getDouble(field) * Double.valueOf(value) : fields.getLong(field) * Long.valueOf(value));
													break;
												case "/=":
													newFields.put(field, decimal ? fields.getDouble(field) / Double.valueOf(value) : fields.getLong(field) / Long.valueOf(value));
													break;
											}
										}
										JSONObject entry = new JSONObject();
										entry.put("fields",newFields);
										entry.put("id",record.getString("id"));
										entries.put(entry);
									}//end each record

									JSONObject body = new JSONObject();
									body.put("records",entries);
									String patchUrl = baseUrl+"/"+apiversion+"/"+baseID+"/"+tableName+"?";

									// Each call makes a new headers map, so this request sends the
									// ones that this Update set, whatever call came since.
									HttpUtils.doHttpRequest("PATCH", patchUrl, patchHeaders, body.toString().getBytes(StandardCharsets.UTF_8), new HttpUtils.Callback(){
										@Override
										public void onSuccess(final String jo){
											try{
												JSONObject joResult = new JSONObject(jo);
												final int count = joResult.getJSONArray("records").length();
												activity.runOnUiThread(new Runnable(){
													@Override
													public void run(){
														UpdateFinished(count);
													}
												});
											}catch(JSONException e){
												activity.runOnUiThread(new Runnable(){
													@Override
													public void run(){
														ErrorOccurred("Unknown error while updating");
													}
												});
											}
										} //End.onSuccess.doHttpRequest
										@Override
										public void onError(final String error){
											activity.runOnUiThread(new Runnable(){
												@Override
												public void run(){
													ErrorOccurred(error);
												}
											});
										}});//End.doHttpRequest
								}else{
									//no records match
									activity.runOnUiThread(new Runnable(){
										@Override
										public void run(){
											// count is 0 on this branch, so UpdateFinished(0)
											// reports that no record matched and that no PATCH was
											// sent.
											UpdateFinished(count);
										}
									});
								}								
							}
						}catch(JSONException | RuntimeException e){
							// A JSONException or any runtime exception from building the entries
							// ends here, so no partial PATCH is sent.
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run(){
									ErrorOccurred("Unknown error while updating");
								}
							});
						}
					}//End onsuccess of process
					@Override
					public void onError(final String error){
						activity.runOnUiThread(new Runnable(){
							@Override
							public void run(){
								ErrorOccurred(error);
							}
						});
					}});
	}

	@SimpleFunction(description = 
					"Max 10 records to delete"
					)
	public void Delete(String filter) {
				// At most 10 matching records are read, and their ids are deleted; an empty filter
				// selects the first 10 records of the table.
				String getUrl = baseUrl+"/"+apiversion+"/"+baseID+"/"+tableName+"?maxRecords=10";
				if (!filter.equals("")){
					try {
						getUrl += "&filterByFormula="+java.net.URLEncoder.encode(filter, "UTF-8");
					} catch (java.io.UnsupportedEncodingException e) {
					}
				}

				headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer "+apikey);
				// Kept so the DELETE request reuses this call's headers even if another call
				// replaces the field in the meantime.
				final Map<String, String> delHeaders = headers;

				HttpUtils.doHttpRequest("GET", getUrl, headers, null, new HttpUtils.Callback(){
					@Override
					public void onSuccess(final String jo){
						try {
							JSONObject joResult = new JSONObject(jo);
							if (joResult.has("error")) {
								activity.runOnUiThread(new Runnable(){
									@Override
									public void run(){
									ErrorOccurred(jo);
									}
								});
							} else {
								String delUrl = baseUrl + "/" + apiversion + "/" + baseID + "/" + tableName + "?";
								final JSONArray records = joResult.getJSONArray("records");
								if (records.length() != 0) {
									for (int i = 0; i < records.length(); i++) {
										// Each id is encoded and appended as a records[]
										// parameter: two matches give
										// "?&records[]=recA&records[]=recB", sent in one DELETE
										// request.
										delUrl = delUrl + "&records[]=" +
												java.net.URLEncoder.encode(records.getJSONObject(i).getString("id"), "UTF-8");
									}
									HttpUtils.doHttpRequest("DELETE", delUrl, delHeaders, null, new HttpUtils.Callback() {


										@Override
										public void onSuccess(String s) {
											try {
												JSONObject jsonObject = new JSONObject(s);
												JSONArray jsonArray = jsonObject.getJSONArray("records");
												int c = 0;
												for (int i = 0; i < jsonArray.length(); i++) {
													// Only entries marked deleted true are counted, so
													// count can be lower than the number of ids sent.
													if (jsonArray.getJSONObject(i).getBoolean("deleted")) {
														c++;
													}
												}
												final int count = c;
												activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														DeleteFinished(count);
													}
												});
											} catch (JSONException e) {
												e.printStackTrace();
												activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														ErrorOccurred("Unknown error while deleting");
													}
												});
											}

										}

										@Override
										public void onError(final String s) {
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													ErrorOccurred(s);
												}
											});
										}
									});
								} else {
									//no records match
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// No record matched the filter, so no DELETE is sent
											// and the count is 0.
											DeleteFinished(0);
										}
									});
								}
							}
						}catch(JSONException | UnsupportedEncodingException e){
							// Covers a parse failure of the GET reply and the encoding exception
							// declared by URLEncoder.encode in the id loop.
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run(){
									ErrorOccurred("Unknown error while deleting");
								}
							});
						}
					}	
					@Override
					public void onError(final String error){
						activity.runOnUiThread(new Runnable(){
							@Override
							public void run(){
							ErrorOccurred(error);
							}
						});
					}});//End.doHttpRequest	
		
	}

	@SimpleFunction(description =
			"Max 10 records to delete"
	)
	public void DeleteById(String id) throws UnsupportedEncodingException {
		// Deletes exactly one record; the id is encoded into a single records[] parameter, with no
		// GET first.
		String delUrl = baseUrl+"/"+apiversion+"/"+baseID+"/"+tableName+"?records[]="+ java.net.URLEncoder.encode(id, "UTF-8");
		headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer "+apikey);
		HttpUtils.doHttpRequest("DELETE", delUrl, headers, null, new HttpUtils.Callback() {

			@Override
			public void onSuccess(String s) {
				try {
					JSONObject jsonObject = new JSONObject(s);
					JSONArray jsonArray = jsonObject.getJSONArray("records");
					int c = 0;
					for (int i = 0; i < jsonArray.length(); i++) {
						// Counts deleted entries the same way as the second request in Delete, so
						// a failed delete reports 0.
						if (jsonArray.getJSONObject(i).getBoolean("deleted")) {
							c++;
						}
					}
					final int count = c;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DeleteFinished(count);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ErrorOccurred("Unknown error while deleting");
						}
					});
				}

			}
					@Override
					public void onError(final String s) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ErrorOccurred(s);
							}
						});
					}
			});
	}

	//Splits on spaces, keeping double-quoted parts together
	private List<String> Parse(String formula) {
		// group() returns the whole match, so a quoted run keeps its quotes; any other run of
		// non-space characters is one token. An unclosed quote, as in "A B, gives the two tokens
		// "A and B.
		final Pattern PATTERN = Pattern.compile("\"([^\"]*?)\"|(\\S+)");
		Matcher matcher = PATTERN.matcher(formula);
		List<String> list = new ArrayList<String>();
		while (matcher.find())
			list.add(matcher.group());
		return list;
	}


	/**
	 * 
	 * For Property of this EXTENSION
	 */

	@DesignerProperty(defaultValue = "",editorType = "string")
	@SimpleProperty(description = "")
		public void TableName(String value) {
				// Read into the URL when the next request is built; requests already sent keep the
				// old value.
				tableName = value;
	}

	@DesignerProperty(defaultValue = "",editorType = "string")
	@SimpleProperty(description = "")
		public void BaseID(String value) {
				baseID = value;
	}
	
	@DesignerProperty(defaultValue = "",editorType = "string")
	@SimpleProperty(description = "")
		public void ApiKey(String value) {
				// Sent as "Bearer " followed by this value in the Authorization header of each
				// request.
				apikey = value;
	}

	@DesignerProperty(defaultValue = "True", editorType = DesignerProperty.PROPERTY_TYPE_BOOLEAN)
	@SimpleProperty(description = "if set to true, all records will have fields id and createdTime")
	public void FetchIdAndTime(boolean value) {
		// Only Select reads this flag; the other methods do not use it.
		fetchIdAndTime = value;
	}


	
	/**
	 * 
	 * Event of the EXTENSION
	 */
	@SimpleEvent
		public void SelectFinished(int count, String records, String offset){
			// records is a JSON array string of flattened records, and offset is the next-page
			// token, or empty when the reply had none.
			EventDispatcher.dispatchEvent(this, "SelectFinished", count, records, offset);
	}

	@SimpleEvent
		public void InsertFinished(int count){
			// count is the number of records in the insert reply.
			EventDispatcher.dispatchEvent(this, "InsertFinished", count);
	}

	@SimpleEvent
		public void UpdateFinished(int count){
			// Raised after a PATCH with the size of its reply, or with 0 when Update found no
			// matching record.
			EventDispatcher.dispatchEvent(this, "UpdateFinished", count);
	}

	@SimpleEvent
		public void DeleteFinished(int count){
			// count is the number of entries reported as deleted, or 0 when nothing matched.
			EventDispatcher.dispatchEvent(this, "DeleteFinished", count);
	}

	@SimpleEvent
		public void ErrorOccurred(String message){
			// message is a transport error from HttpUtils, the raw JSON of an error reply, or one
			// of the fixed "Unknown error while ..." messages.
			EventDispatcher.dispatchEvent(this, "ErrorOccurred", message);
	}

}
