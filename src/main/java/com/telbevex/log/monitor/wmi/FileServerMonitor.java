/*
 * Runs one scan of a Windows machine's Security log, turning file handle events into audit
 * records. run connects over WMI and reads the machine clock and time-zone offset to build a time
 * window. It then reads events 4656, 4663 and 4658 in that window and links them by handle ID
 * through a FileAudit kept in Memory per host, so a handle can open and close in different scans.
 * Records for closed handles go to ProcessLogs and on to the database. Finally it schedules the
 * next scan and writes the scan times to the Machines row. settimeforLogCollection must run before
 * collectSecurityLog, because it sets timezonediff and timeCondition.
 */
package com.telbevex.log.monitor.wmi;

import com.telbevex.fw.db.operation.query.Update;
import com.telbevex.fw.db.operation.table.Condition;
import com.telbevex.log.machine.Machine;
import com.telbevex.log.memory.LoadMemory;
import com.telbevex.log.memory.Memory;
import com.telbevex.log.monitor.wmi.process.ProcessLogs;
import com.telbevex.log.monitor.wmi.util.WMIConnection;
import com.telbevex.log.monitor.wmi.util.WMIUtil;
import com.telbevex.log.scheduler.Scheduler;
import com.telbevex.log.start.SysOut;
import com.telbevex.winlog.EventEntry;
import com.telbevex.winlog.EventEntryIterator;
import com.telbevex.winlog.EventLogManager;
import com.telbevex.winlog.RenderOption;
import com.telbevex.winlog.model.DataType;
import com.telbevex.winlog.model.EventType;
import com.telbevex.winlog.model.SystemPropertiesType;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.EnumVariant;
import com.jacob.com.Variant;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.XMLGregorianCalendar;

public class FileServerMonitor implements Runnable	{
	
	private Machine machine;
	private Long hostId = null;
	private ActiveXComponent wmiconnect = null;
	/**
	 * Set by updateHostMap, which run calls before updateDB writes this value.
	 */
	private Long nextscanTime = 0L;
	/**
	 * Start of the scan window. After the scan it becomes the end of the window, and updateDB
	 * stores it only when it is greater than zero.
	 */
	private Long lastMsgTime = 0L;
	/**
	 * parse reads only the leading fourteen digits of WMI's LocalDateTime and ignores the
	 * fractional and offset suffix.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");	
	private ProcessLogs plogs = null;
	private boolean isLogCollected = false;
	/**
	 * Offset in minutes from Win32_OperatingSystem.CurrentTimeZone. Both window bounds are moved
	 * back by it, e.g. 330 moves them 5h30m earlier.
	 */
	private Integer timezonediff = 0;
	/**
	 * Group 1 holds the numeric message ID after "%%".
	 */
	private String param_regex = "%%(\\d+)";
	
	private String startTime ;
	private String endTime;
	private Long machine_currentTime =0L;
	/**
	 * Event-log XPath fragment. Its start bound is exclusive, so an event at exactly the previous
	 * end time is not read twice.
	 */
	private String timeCondition;
	
	private EventLogManager eventlogMgr;
	private FileAudit fileAudit;
	/**
	 * Only these IDs are handled. The query range 4656–4663 also returns other IDs, which are
	 * skipped.
	 */
	private static List<String> severityEventList =  Arrays.asList("4656", "4658", "4660", "4663");
	
	/**
	 * Maps the event Level to a name. A level that is not in the map keeps its number as text.
	 */
	private static HashMap<String, String> severityMap = new HashMap<String, String>();
	
	static{
		severityMap.put("0", "Information");
		severityMap.put("1", "Critical");
		severityMap.put("2", "Error");
		severityMap.put("3", "Warning");
		severityMap.put("4", "Information");
		severityMap.put("5", "Verbose");
	}
	
	public FileServerMonitor(Machine machine) {
		this.machine = machine;
		this.hostId = this.machine.getMachineId();
		// Reuses a FileAudit kept in Memory for this host when one exists; otherwise a new one is
		// created here and stored in Memory, so a handle opened in one scan can close in a later one.
		fileAudit = Memory.fileAudit.get(hostId) == null ? (new FileAudit()) : Memory.fileAudit.get(hostId);
		Memory.fileAudit.put(hostId, fileAudit);
	}
	
	/**
	 * If no connection is made, the collection steps are skipped. The host is still rescheduled,
	 * but lastMsgTime stays 0, so LASTMSGTIME is not written.
	 */
	public void run() {
		
		setPrint(true);
		SysOut.println("Current time--->" + new Date()); 
		SysOut.println("Current Thread--->"+Thread.currentThread().getName());
		SysOut.println("Log Collection Started For Machine--->"+machine.getMachineName());
		WMIConnection wmi =new WMIConnection(machine);
		wmiconnect = wmi.getWMIConnection();
		
		if(wmiconnect==null)
			wmiconnect = wmi.getLocalWMIConnection();
		
		if(wmiconnect!=null)
		{
			eventlogMgr = wmi.getEventLogManager();	
			settimeforLogCollection();
			startMonitor();
			setLastMsgTime();
		}
		updateHostMap();
		updateDB();	
		setPrint(false);
	}
	
	private void setPrint(boolean isStart) {
		if(isStart) {
			SysOut.println("                                                                           ");
		}
		SysOut.println("---------------------------------------------------------------------------");
	}
	
	private void setLastMsgTime() {
		if(isLogCollected) {
			lastMsgTime = machine_currentTime;
		} else {
			SysOut.println("Log Not Collected So We are Reset Last Message Time");
			lastMsgTime = machine.getLastMsgTime();
		}		
	}
	private void settimeforLogCollection()
	{
		this.machine_currentTime = this.getMachineCurrentTime();
		
		SysOut.println("Log collection started for--->"+machine.getMachineName());		
		// On the first scan the window reaches back 15 minutes, e.g. a machine time of 10:30 gives
		// a start of 10:15.
		lastMsgTime = (machine.getLastMsgTime() == 0)?(machine_currentTime-(TimeUnit.MINUTES.toMillis(15))):machine.getLastMsgTime();
		
			/* setting Start Time */
			Calendar start_cal = Calendar.getInstance();
			start_cal.setTimeInMillis(lastMsgTime);
			start_cal.add(Calendar.MINUTE, - timezonediff);
			
			/* setting End Time */
			Calendar end_cal = Calendar.getInstance();
			end_cal.setTimeInMillis(machine_currentTime);
			end_cal.add(Calendar.MINUTE, - timezonediff);
			
			long starttime = start_cal.getTimeInMillis();
			long endtime = end_cal.getTimeInMillis();
			 
			startTime = WMIUtil.getXMLFormatTime(starttime);
			endTime = WMIUtil.getXMLFormatTime(endtime);
			
			SysOut.println("Start Time--->"+startTime);
			SysOut.println("End Time--->"+endTime);
			// Example: (TimeCreated[@SystemTime<='<end>'] and TimeCreated[@SystemTime>'<start>']).
			this.timeCondition = "(TimeCreated[@SystemTime<='"+endTime+"'] and TimeCreated[@SystemTime>'"+startTime+"'])" ;
			

	}
	
	/**
	 * Method To get the Machine Local Time
	 * @return - current machine Time
	 */
	private long getMachineCurrentTime()
	{  
		// Stays 0 if the WMI query fails. If only the date parse fails, the JVM clock is used
		// instead.
		long currentTime = 0; 
         
        String query = "Select LocalDateTime,CurrentTimeZone, Version, Name from Win32_OperatingSystem";
        Variant vCollection = wmiconnect.invoke("ExecQuery", new Variant[] {new Variant(query)}); 
        
        EnumVariant enumVariant = new EnumVariant(vCollection.toDispatch()); 
        Dispatch item = null;
       
        try
        {
        	// Only the first operating-system row is read.
        	item = enumVariant.nextElement().toDispatch();
        	String curTime = Dispatch.call(item, "LocalDateTime").toString();
        	this.timezonediff = Dispatch.call(item, "CurrentTimeZone").getInt();
        	
                try {
                		currentTime = format.parse(curTime).getTime();
				} catch (Exception e) {
					currentTime = System.currentTimeMillis();
				}
        		
        }
        catch(Exception e)
        { 
           e.printStackTrace();
        } 
        return currentTime;
    }
	/**
	 * Exceptions are printed and not rethrown, so run still goes on to reschedule and update the
	 * database.
	 */
	public void startMonitor() {
		try {
			collectEvents();
			storeLogsInDB();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void collectEvents() throws Exception {
		try {
			collectSecurityLog();
		} catch(Exception e) {
			e.printStackTrace();
		}		
		closeLogs();
	}
	
	private void collectSecurityLog() {
		try
		{		
			String eventName = "FileMonitor";		
			
			// The ID range is filtered further against severityEventList inside the loop.
			String query = "*[System[(EventID >= 4656) and (EventID <= 4663) and "+this.timeCondition+"]]";
			EventEntryIterator iterator = eventlogMgr.retrieveEventLogsFromOldestRecord("Security", query, RenderOption.DEFAULT);
			HashMap<String, HashMap<String, List<String>>> eventidmap = LoadMemory.geteventidParser();
		
			int event_count = 0;		
			int processed_logs = 0;
			while(iterator.hasNext())
			{
				event_count=event_count +1;
				// Set for any returned event, even one later skipped, so the window moves forward
				// whenever the iterator returned at least one event.
				isLogCollected = true;
				EventEntry event = iterator.next();
				try
				{
					EventType etype = event.getEventObject();
					
					if(etype==null)
						continue;					
										
					// pause briefly after every 1000 events
					if(event_count%1000 ==0)
					{
						try
						{
							Thread.sleep(1000);
						}
						catch(Exception e){
							e.printStackTrace();
						  }
					}
				
					SystemPropertiesType system = etype.getSystem();
					
					String eventid = String.valueOf(system.getEventID().getValue()).trim();
					
					if(!severityEventList.contains(eventid))
						continue;						

					// Event data is indexed from zero. Index 5 is the object type for 4656/4663
					// and the handle for 4658, and index 7 is the handle for 4656/4663.
					List<Object> event_list = event.getEventObject().getEventData().getDataOrComplexData();
					if("4656".equals(eventid) || "4663".equals(eventid)) {
						DataType dt = (DataType) event_list.get(5);
						String objectType = dt.getValue();
						// Only 4656 and 4663 are filtered by object type, so 4658 and 4660 events
						// for other object types still reach their handlers.
						if(!"file".equals(objectType.toLowerCase())) {
							continue;
						}
					}
					
					XMLGregorianCalendar timeGenerated = system.getTimeCreated().getSystemTime();					

					String sev = String.valueOf(system.getLevel());
					String severity = (severityMap.get(sev) == null) ? sev : severityMap.get(sev);
				
					
					if("4656".equals(eventid)) {
						DataType dt = (DataType) event_list.get(7);
						String handleId = dt.getValue();
						// Reopening a handle ID resets its record to an empty table.
						fileAudit.openObject(handleId);
					}
					
					if("4663".equals(eventid)) {
						Long eventTime = WMIUtil.getXMLTime(timeGenerated, timezonediff);
						// fieldpos holds 1-based event data positions and fieldname holds the
						// matching column names in the same order.
						List<String> fieldpos = eventidmap.get(eventid).get("fieldpos");
						List<String> fieldList = eventidmap.get(eventid).get("fieldname");
						
						Hashtable<String, String> logMap = new Hashtable<String, String>();
						
						DataType edt = (DataType) event_list.get(7);
						String handleId = edt.getValue();
						
						try {
							for(String pos : fieldpos) {
								// A position that cannot be read is stored as "-".
								String fieldValue = "-";
								try {
									DataType dt = (DataType) event_list.get(Integer.parseInt(pos) - 1);
									fieldValue = dt.getValue();
								} catch(Exception e) {
									e.printStackTrace();
								}
								fieldValue = fieldValue.trim();
								// indexOf returns the first match, so a repeated position always
								// takes the first name.
								int index = fieldpos.indexOf(pos);
								String fieldName = fieldList.get(index); 
								// Backslashes are doubled, e.g. C:\a becomes C:\\a, and line
								// breaks become spaces.
								fieldValue = fieldValue.replace("\\", "\\\\");
								fieldValue = fieldValue.replaceAll("\r", " ").replaceAll("\n", " ");
								// Each %%N token is replaced by its message text, or by N if there
								// is no text, and the results are joined with commas. Text outside
								// the tokens is dropped, e.g. "%%4416 %%4417" becomes
								// "ReadData,WriteData" when both IDs are known.
								if(fieldValue.contains("%%")){
									Pattern pattern = Pattern.compile(param_regex);
									Matcher match = pattern.matcher(fieldValue);
									String paramVal = "";
									while(match.find()) {
										String msgId = match.group(1);
										Long mId = Long.parseLong(msgId);
										String val 	 = LoadMemory.geteventlogMessage(mId) != null ? LoadMemory.geteventlogMessage(mId) : msgId;
										paramVal =paramVal+val+",";
									}
									fieldValue = paramVal.isEmpty() ? "-" : paramVal.substring(0,paramVal.length()-1);
								}
								logMap.put(fieldName.toUpperCase(), fieldValue);
							}
							
							logMap.put("MACHINEID",hostId.toString());
							logMap.put("TIME",eventTime.toString());
							// Replaces the handle's record, so the last 4663 before the close
							// wins. A handle that never had a 4656 is stored too.
							fileAudit.operationObject(handleId, logMap);							
						}
						catch(Exception er){
							// On failure the handle keeps its previous record.
							SysOut.println("There is no event arr");
						}	
						
						
					}
					
					if("4658".equals(eventid)) {
						DataType dt = (DataType) event_list.get(5);
						String handleId = dt.getValue();
						// closeObject also removes the handle. A handle that was opened but never
						// accessed yields an empty table, which is dropped.
						Hashtable<String, String> logTable = fileAudit.closeObject(handleId);
						if(logTable == null || logTable.isEmpty())
							continue;
						
						addLog(logTable, eventName);
					}
					// Counts every event that reaches this point, including 4656 and 4660. Events
					// that hit a continue are not counted.
					processed_logs +=1;
				}
				catch(Exception err)
				{
					err.printStackTrace();
				}
			}
			
			SysOut.println("Processed Security Log Count--->"+machine.getMachineName()+"---"+processed_logs);

			closeLogs();
		}		
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void updateHostMap() {
		int scan_interval = machine.getInterval();	  		
		// Example: an interval of 5 gives now + 300000 ms.
		nextscanTime = System.currentTimeMillis()+ (scan_interval*60*1000);  		
		  
		Scheduler.newInstance().addHost(hostId, nextscanTime);
		Scheduler.newInstance().hostStatus(hostId, false);	        
	}
	
	private void updateDB() {
		
		SysOut.println("Last MSG TIME--"+new Date(lastMsgTime));
		HashMap<String,Object> updateMap = new HashMap<String,Object>();
		updateMap.put("NEXTSCANTIME", nextscanTime);
		if(lastMsgTime > 0)
			updateMap.put("LASTMSGTIME", lastMsgTime);

		try 
		{			
			Update up = new Update("Machines",updateMap);	
		    up.setCondition(new Condition("MACHINEID",hostId,"="));
		    up.update();
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * ProcessLogs is created lazily by each of the three log methods, so they can be called in any
	 * order.
	 */
	public void addLog(Hashtable<String, String> log, String eventName) {
		if(plogs == null) {
			plogs = new ProcessLogs(hostId);
		}
		plogs.addLog(eventName, log);
	}
	
	public void closeLogs() {
		if(plogs == null) {
			plogs = new ProcessLogs(hostId);
		}
		// Runs at the end of collectSecurityLog and again in collectEvents, before storeLogsInDB
		// writes.
		plogs.closeLogs();
	}
	
	public void storeLogsInDB() { 
		if(plogs == null) {
			plogs = new ProcessLogs(hostId);
		}
		try {
			plogs.writeLogstoDB();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
