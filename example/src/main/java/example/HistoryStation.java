package example;

import com.valdalia.vykonPro.history.BNumericHistoryAnalysis;
import com.valdalia.vykonPro.util.BVykonProService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.List;

import javax.baja.history.BCollectionInterval;
import javax.baja.history.BHistory;
import javax.baja.history.BHistoryDatabase;
import javax.baja.history.BTrendFlags;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.Property;
import javax.baja.util.Invocation;

/**
 * Does the host's part for the history analysis: station "demo" with the VykonPro service and a
 * component Meter1 holding a BNumericHistoryAnalysis, history demo/Meter1 filled from a CSV file
 * (timestamp,value[,status[,hidden]] per line; timestamps ISO 8601, with an offset or local; status
 * ok, fault, down, stale, disabled or null; hidden true or false). Starts the station, triggers a
 * calculation and prints every slot of the analysis.
 */
public final class HistoryStation
{
  public static void main(String[] args) throws Exception
  {
    if (args.length != 1)
    {
      System.err.println("usage: HistoryStation <file.csv>   (lines: timestamp,value[,status[,hidden]])");
      System.exit(2);
    }
    BHistory history = BHistoryDatabase.createHistory("demo/Meter1", BCollectionInterval.IRREGULAR);
    int n = load(history, Files.readAllLines(Path.of(args[0])));
    System.out.println("history demo/Meter1: " + n + " records from " + args[0]);

    BStation station = new BStation("demo");
    station.add("VykonProService", new BVykonProService());
    BComponent meter = new BComponent();
    station.add("Meter1", meter);
    BNumericHistoryAnalysis analysis = new BNumericHistoryAnalysis();
    meter.add("analysis", analysis);
    station.start();

    analysis.calculate();
    // The query runs on the service's worker after those queued before it; wait for one more.
    BVykonProService.getInstance().getWorker().post(new Invocation(analysis, BNumericHistoryAnalysis.query, null, null)).waitFor(30000);

    for (Property p : analysis.getPropertiesArray())
      System.out.println(p.getName() + " = " + analysis.get(p));
    station.stop();
  }

  private static int load(BHistory history, List<String> lines)
  {
    int n = 0;
    for (String line : lines)
    {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#") || line.startsWith("timestamp")) continue;
      String[] f = line.split(",");
      BStatus status = f.length > 2 ? status(f[2].trim()) : BStatus.ok;
      boolean hidden = f.length > 3 && Boolean.parseBoolean(f[3].trim());
      history.append(time(f[0].trim()), Double.parseDouble(f[1].trim()), status, hidden ? BTrendFlags.hidden : BTrendFlags.DEFAULT);
      n++;
    }
    return n;
  }

  private static BAbsTime time(String s)
  {
    try { return BAbsTime.make(OffsetDateTime.parse(s).toInstant().toEpochMilli()); }
    catch (RuntimeException e) { return BAbsTime.make(LocalDateTime.parse(s.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()); }
  }

  private static BStatus status(String s)
  {
    switch (s)
    {
      case "":
      case "ok": return BStatus.ok;
      case "fault": return BStatus.fault;
      case "down": return BStatus.down;
      case "stale": return BStatus.stale;
      case "disabled": return BStatus.disabled;
      case "null": return BStatus.nullStatus;
      default: throw new IllegalArgumentException("unknown status " + s);
    }
  }
}
