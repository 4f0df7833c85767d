/*
 * Part of the school-server stand-in (see SchoolServer): the record screens (absences, account,
 * violations, tests, homework, evaluations, grades and the parent's summaries), each computed
 * from the data for the request and written in DYNAMIC_INFLATOR's format: a title TextView, a
 * CardView of totals where fitting, and a Table tagged "TBL".
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Every builder is static and reads S.data() afresh on each request, so a test that changes the
 * server's data sees the change on the next call.
 */
final class Records {

    /**
     * Monday comes first because DayOfWeek.ordinal() is 0 for MONDAY, so
     * DAYS[d.getDayOfWeek().ordinal()] names d's weekday; a Sunday has ordinal 6 and takes the
     * last entry.
     */
    private static final String[] DAYS = {"الاثنين", "الثلاثاء", "الأربعاء", "الخميس", "الجمعة", "السبت", "الأحد"};

    /** The page for a record-screen path, or null when the path is none of them. */
    static JSONObject ANSWER(SchoolServer S, String path, JSONObject P) throws JSONException {
        // Per-student tables (absences, accounts, violations, evaluations, grades) are looked up
        // under this key, while class tables use cls.
        String key = SchoolServer.KEY(P);
        // cls joins five ids with "-": branch 1, department 2, level 3, class 4 and division 5
        // give "1-2-3-4-5". optString gives "" for a missing field, so one missing id leaves an
        // empty part such as "1--3-4-5".
        String cls = P.optString("bran_id") + "-" + P.optString("dep_id") + "-" + P.optString("level_id")
                + "-" + P.optString("class_id") + "-" + P.optString("div_id");
        // Both sem and month stay strings; they are used as keys into the grades data and shown in
        // titles.
        String sem = P.optString("sem_id"), month = P.optString("month_id");
        switch (path) {
            case "/json/abs_book.php":        return ABSENCES(S, key);
            case "/json/account_book.php":    return ACCOUNT(S, key);
            case "/json/stu_violations.php":  return VIOLATIONS(S, key);
            case "/json/test_table.php":      return TEST_TABLE(S, cls);
            // The request must carry a date in one of the forms DAY parses; the page then lists
            // only that day.
            case "/json/homework.php":        return HOMEWORK(S, cls, DAY(P.optString("date")));
            case "/json/stu_evaluation.php":  return EVALUATION(S, key, DAY(P.optString("date")));
            case "/json/grade_sem.php":       return GRADE_SEM(S, key, sem);
            case "/json/grade_month.php":     return GRADE_MONTH(S, key, sem, month);
            // The four parent summaries share PAR_SUMMARY, and the kind code picks the columns and
            // totals.
            case "/json/par_abs_book.php":    return PAR_SUMMARY(S, P, "الغياب التراكمي للطلاب", "abs", sem, month);
            case "/json/par_acc_book.php":    return PAR_SUMMARY(S, P, "كشف حساب ولي الأمر", "acc", sem, month);
            case "/json/par_grade_sem.php":   return PAR_SUMMARY(S, P, "ملخص التحصيل الفصلي - " + SEM_NAME(sem), "sem", sem, month);
            case "/json/par_grade_month.php": return PAR_SUMMARY(S, P, "ملخص التحصيل الشهري - " + SEM_NAME(sem) + " - الشهر " + month, "month", sem, month);
            default:                          return null;
        }
    }

    // ------------------------------------------------------------------ one student

    private static JSONObject ABSENCES(SchoolServer S, String key) throws JSONException {
        JSONArray abs = LIST(S, "absences", key);
        List<Object[]> rows = new ArrayList<>();
        int excused = 0;
        for (int i = 0; i < abs.length(); i++) {
            JSONObject a = abs.getJSONObject(i);
            LocalDate d = DAY(a.getString("date"));
            // optBoolean gives false when the flag is absent, so an absence without "excused"
            // counts as unexcused.
            if (a.optBoolean("excused")) excused++;
            // Rows are numbered from 1 in stored order. With two absences of which one is excused,
            // the totals read 2, 1 and 1.
            rows.add(new Object[]{"" + (i + 1), DAYS[d.getDayOfWeek().ordinal()], SHOW(d), a.getString("reason"),
                    a.optBoolean("excused") ? "بعذر" : "بدون عذر"});
        }
        return PAGE("سجل غياب " + STU_NAME(S, key),
                new String[]{"عدد أيام الغياب: " + abs.length(), "بعذر: " + excused, "بدون عذر: " + (abs.length() - excused)},
                new String[]{"م", "اليوم", "التاريخ", "السبب", "الحالة"}, new int[]{1, 2, 3, 3, 2}, rows, "لا يوجد غياب مسجل");
    }

    private static JSONObject ACCOUNT(SchoolServer S, String key) throws JSONException {
        // The totals walk the same entries as the rows but come from ACC_TOTALS, which the parent
        // summary also uses.
        long[] t = ACC_TOTALS(S, key);
        JSONArray acc = LIST(S, "accounts", key);
        List<Object[]> rows = new ArrayList<>();
        long balance = 0;
        for (int i = 0; i < acc.length(); i++) {
            JSONObject e = acc.getJSONObject(i);
            // The balance runs in stored order, not by date. Entries due 100/paid 40 and then due
            // 50/paid 110 show balances 60 and 0; the totals are 150 and 150, leaving 0.
            balance += e.getLong("due") - e.getLong("paid");
            rows.add(new Object[]{SHOW(DAY(e.getString("date"))), e.getString("desc"), MONEY(e.getLong("due")), MONEY(e.getLong("paid")), MONEY(balance)});
        }
        return PAGE("كشف حساب " + STU_NAME(S, key),
                new String[]{"إجمالي المستحق: " + MONEY(t[0]), "إجمالي المدفوع: " + MONEY(t[1]), "المتبقي: " + MONEY(t[0] - t[1])},
                new String[]{"التاريخ", "البيان", "مستحق", "مدفوع", "الرصيد"}, new int[]{2, 3, 2, 2, 2}, rows, "لا توجد قيود في الحساب");
    }

    private static JSONObject VIOLATIONS(SchoolServer S, String key) throws JSONException {
        JSONArray vio = LIST(S, "violations", key);
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < vio.length(); i++) {
            JSONObject v = vio.getJSONObject(i);
            rows.add(new Object[]{"" + (i + 1), SHOW(DAY(v.getString("date"))), v.getString("violation"), v.getString("action")});
        }
        return PAGE("مخالفات " + STU_NAME(S, key), new String[]{"عدد المخالفات: " + vio.length()},
                new String[]{"م", "التاريخ", "المخالفة", "الإجراء"}, new int[]{1, 2, 3, 3}, rows, "لا توجد مخالفات");
    }

    private static JSONObject TEST_TABLE(SchoolServer S, String cls) throws JSONException {
        JSONArray tests = LIST(S, "test_tables", cls);
        List<JSONObject> byDay = new ArrayList<>();
        for (int i = 0; i < tests.length(); i++) byDay.add(tests.getJSONObject(i));
        // Only the test table is sorted by date. List.sort is stable, so two tests on the same day
        // keep their stored order.
        byDay.sort((a, b) -> DAY(a.optString("date")).compareTo(DAY(b.optString("date"))));
        List<Object[]> rows = new ArrayList<>();
        for (JSONObject t : byDay) {
            LocalDate d = DAY(t.getString("date"));
            rows.add(new Object[]{DAYS[d.getDayOfWeek().ordinal()], SHOW(d), t.getString("subject"), t.getString("time")});
        }
        return PAGE("جدول الاختبارات", null, new String[]{"اليوم", "التاريخ", "المادة", "الوقت"}, new int[]{2, 2, 3, 3}, rows,
                "لا يوجد جدول اختبارات لهذا الصف");
    }

    private static JSONObject HOMEWORK(SchoolServer S, String cls, LocalDate day) throws JSONException {
        JSONArray hw = LIST(S, "homework", cls);
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < hw.length(); i++) {
            JSONObject h = hw.getJSONObject(i);
            // Entries from other days are skipped, and the number uses rows.size()+1 so numbering
            // stays consecutive after skips.
            if (DAY(h.getString("date")).equals(day)) rows.add(new Object[]{"" + (rows.size() + 1), h.getString("subject"), h.getString("text")});
        }
        // The title names the requested day even when there are no rows, so the empty note still
        // says which day was asked for.
        return PAGE("واجبات يوم " + DAYS[day.getDayOfWeek().ordinal()] + " " + SHOW(day), null,
                new String[]{"م", "المادة", "الواجب"}, new int[]{1, 2, 5}, rows, "لا توجد واجبات لهذا اليوم");
    }

    private static JSONObject EVALUATION(SchoolServer S, String key, LocalDate day) throws JSONException {
        JSONArray ev = LIST(S, "evaluations", key);
        List<Object[]> rows = new ArrayList<>();
        double sum = 0;
        for (int i = 0; i < ev.length(); i++) {
            // Evaluations from other days are skipped, and every entry on the requested day adds
            // its items as rows.
            if (!DAY(ev.getJSONObject(i).getString("date")).equals(day)) continue;
            JSONObject items = ev.getJSONObject(i).getJSONObject("items");
            for (Iterator<String> it = items.keys(); it.hasNext(); ) {
                String item = it.next();
                int score = items.getInt(item);
                sum += score;
                // A score out of 5 times 20 is a percentage: 4 gives 80, which falls in the second
                // band of RATING.
                String rating = RATING(score * 20);
                // The third cell is an object carrying text and textColor rather than a plain
                // string; PAGE stores it as it is under "F2".
                rows.add(new Object[]{item, score + " / 5", new JSONObject().put("text", rating).put("textColor", COLOR(rating))});
            }
        }
        String title = "تقييم " + STU_NAME(S, key) + " ليوم " + DAYS[day.getDayOfWeek().ordinal()] + " " + SHOW(day);
        // The mean is over items, not entries. Scores 5, 4 and 3 give 12/3 = 4, shown as "4", and
        // the rating is taken at 80.
        String[] summary = rows.isEmpty() ? null : new String[]{"المتوسط: " + NUM(sum / rows.size()) + " من 5", "التقدير: " + RATING(sum / rows.size() * 20)};
        return PAGE(title, summary, new String[]{"البند", "الدرجة", "التقدير"}, new int[]{3, 2, 2}, rows, "لا يوجد تقييم لهذا اليوم");
    }

    /** {result:{text,color}}: the rating of every evaluation the student has, as a percentage. */
    static JSONObject EVALUATION_GENERAL(SchoolServer S, JSONObject P) throws JSONException {
        JSONArray ev = LIST(S, "evaluations", SchoolServer.KEY(P));
        double sum = 0;
        int n = 0;
        for (int i = 0; i < ev.length(); i++) {
            JSONObject items = ev.getJSONObject(i).getJSONObject("items");
            // n is counted in the loop's update, so each item adds exactly once to both n and sum.
            for (Iterator<String> it = items.keys(); it.hasNext(); n++) sum += items.getInt(it.next());
        }
        JSONObject result = new JSONObject();
        if (n == 0) {
            // No items on any day gives grey "no rating" text instead of dividing by zero.
            result.put("text", "لا يوجد تقييم بعد").put("color", "#757575");
        } else {
            // Marks of 5 and 4 give a mean of 4.5, so pct is 90, which earns the top rating shown
            // with "(90%)".
            double pct = sum / n * 20;
            result.put("text", RATING(pct) + " (" + Math.round(pct) + "%)").put("color", COLOR(RATING(pct)));
        }
        return new JSONObject().put("result", result);
    }

    private static JSONObject GRADE_MONTH(SchoolServer S, String key, String sem, String month) throws JSONException {
        // Each month mark is treated as a percentage, so RATING takes it directly.
        JSONObject marks = MONTH_MARKS(S, key, sem, month);
        List<Object[]> rows = new ArrayList<>();
        double total = 0;
        for (Iterator<String> it = marks.keys(); it.hasNext(); ) {
            String subject = it.next();
            double mark = marks.getDouble(subject);
            total += mark;
            rows.add(new Object[]{subject, NUM(mark), RATING(mark)});
        }
        // The total is out of 100 per subject. Marks of 80 and 95 give 175 of 200, an average of
        // 87.5 shown as "87.5".
        String[] summary = rows.isEmpty() ? null : new String[]{"المجموع: " + NUM(total) + " من " + rows.size() * 100,
                "المعدل: " + NUM(total / rows.size()) + "%", "التقدير: " + RATING(total / rows.size())};
        return PAGE("درجات " + STU_NAME(S, key) + " - " + SEM_NAME(sem) + " - الشهر " + month, summary,
                new String[]{"المادة", "الدرجة", "التقدير"}, new int[]{3, 2, 2}, rows, "لم تُرصد درجات هذا الشهر بعد");
    }

    private static JSONObject GRADE_SEM(SchoolServer S, String key, String sem) throws JSONException {
        List<Object[]> rows = new ArrayList<>();
        // SEM_RESULTS fills rows as a side effect and returns the overall mean, or null when the
        // semester has no grades, in which case no summary card is shown.
        Double avg = SEM_RESULTS(S, key, sem, rows);
        String[] summary = avg == null ? null : new String[]{"المعدل العام: " + NUM(avg) + "%", "التقدير: " + RATING(avg)};
        return PAGE("نتيجة " + STU_NAME(S, key) + " - " + SEM_NAME(sem), summary,
                new String[]{"المادة", "متوسط الشهور", "الاختبار النهائي", "المعدل", "التقدير"}, new int[]{3, 2, 2, 2, 2}, rows,
                "لم تُرصد درجات هذا الفصل بعد");
    }

    // ------------------------------------------------------------------ over one parent's students

    private static JSONObject PAR_SUMMARY(SchoolServer S, JSONObject P, String title, String kind, String sem, String month) throws JSONException {
        List<Object[]> rows = new ArrayList<>();
        long[] sums = new long[3];
        // Rows follow the order of the students that S.CHILDREN gives for the request's user_id;
        // with none, only the empty note shows.
        for (JSONObject stu : S.CHILDREN(S.PARENT(P.optString("user_id")))) {
            String key = SchoolServer.KEY(stu), name = stu.getString("name");
            // "abs", "acc" and "sem" are matched here, and any other kind falls to the monthly
            // branch.
            if (kind.equals("abs")) {
                JSONArray abs = LIST(S, "absences", key);
                int excused = 0;
                for (int i = 0; i < abs.length(); i++) if (abs.getJSONObject(i).optBoolean("excused")) excused++;
                sums[0] += abs.length();
                rows.add(new Object[]{name, "" + abs.length(), "" + excused, "" + (abs.length() - excused)});
            } else if (kind.equals("acc")) {
                long[] t = ACC_TOTALS(S, key);
                sums[0] += t[0];
                sums[1] += t[1];
                rows.add(new Object[]{name, MONEY(t[0]), MONEY(t[1]), MONEY(t[0] - t[1])});
            } else if (kind.equals("sem")) {
                // Only the average is needed, so the per-subject rows go into a throwaway list.
                Double avg = SEM_RESULTS(S, key, sem, new ArrayList<>());
                rows.add(new Object[]{name, avg == null ? "-" : NUM(avg) + "%", avg == null ? "-" : RATING(avg)});
            } else {
                JSONObject marks = MONTH_MARKS(S, key, sem, month);
                double total = 0;
                for (Iterator<String> it = marks.keys(); it.hasNext(); ) total += marks.getDouble(it.next());
                // A month with no marks shows "-" in each cell, which avoids 0/0 in the average.
                boolean none = marks.length() == 0;
                rows.add(new Object[]{name, none ? "-" : NUM(total), none ? "-" : NUM(total / marks.length()) + "%",
                        none ? "-" : RATING(total / marks.length())});
            }
        }
        String empty = "لا يوجد طلاب مرتبطون بهذا الحساب";
        // Only the absence and account summaries get a card of totals, built from sums.
        switch (kind) {
            case "abs":
                return PAGE(title, new String[]{"مجموع أيام الغياب: " + sums[0]}, new String[]{"الطالب", "أيام الغياب", "بعذر", "بدون عذر"},
                        new int[]{4, 2, 2, 2}, rows, empty);
            case "acc":
                return PAGE(title, new String[]{"إجمالي المستحق: " + MONEY(sums[0]), "إجمالي المدفوع: " + MONEY(sums[1]), "المتبقي: " + MONEY(sums[0] - sums[1])},
                        new String[]{"الطالب", "المستحق", "المدفوع", "المتبقي"}, new int[]{4, 2, 2, 2}, rows, empty);
            case "sem":
                return PAGE(title, null, new String[]{"الطالب", "المعدل", "التقدير"}, new int[]{4, 2, 2}, rows, empty);
            default:
                return PAGE(title, null, new String[]{"الطالب", "المجموع", "المعدل", "التقدير"}, new int[]{4, 2, 2, 2}, rows, empty);
        }
    }

    // ------------------------------------------------------------------ computing

    private static JSONArray LIST(SchoolServer S, String table, String key) {
        // A key with no entries gives a fresh empty array, so callers need no null check; the
        // table itself has to be present in the data.
        JSONArray list = S.data().optJSONObject(table).optJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    private static String STU_NAME(SchoolServer S, String key) throws JSONException {
        JSONObject stu = S.STUDENT(key);
        // An unknown key gives an empty name, so titles still build.
        return stu == null ? "" : stu.getString("name");
    }

    /** {due, paid} over the student's account entries. */
    private static long[] ACC_TOTALS(SchoolServer S, String key) throws JSONException {
        JSONArray acc = LIST(S, "accounts", key);
        long[] t = new long[2];
        for (int i = 0; i < acc.length(); i++) {
            // getLong throws JSONException when an entry lacks "due" or "paid", which ends the
            // request's page.
            t[0] += acc.getJSONObject(i).getLong("due");
            t[1] += acc.getJSONObject(i).getLong("paid");
        }
        return t;
    }

    /** The student's grades of a semester ({exam, months}), or null. */
    private static JSONObject SEM(SchoolServer S, String key, String sem) {
        JSONObject grades = S.data().optJSONObject("grades").optJSONObject(key);
        // Grades are nested by student key, then by semester id; a missing level at either step
        // gives null.
        return grades == null ? null : grades.optJSONObject(sem);
    }

    private static JSONObject MONTH_MARKS(SchoolServer S, String key, String sem, String month) {
        JSONObject s = SEM(S, key, sem);
        // When a semester exists it must have a "months" object; a month that is not in it gives
        // an empty object.
        JSONObject marks = s == null ? null : s.optJSONObject("months").optJSONObject(month);
        return marks == null ? new JSONObject() : marks;
    }

    /**
     * Adds a row per subject of the semester (its months' average, the final exam, their mean)
     * and gives the mean over the subjects, or null when the semester has no grades.
     */
    private static Double SEM_RESULTS(SchoolServer S, String key, String sem, List<Object[]> rows) throws JSONException {
        JSONObject s = SEM(S, key, sem);
        if (s == null) return null;
        JSONObject exam = s.getJSONObject("exam"), months = s.getJSONObject("months");
        double all = 0;
        // Subjects come from the exam marks, so a subject with month marks but no exam mark gets
        // no row.
        for (Iterator<String> it = exam.keys(); it.hasNext(); ) {
            String subject = it.next();
            double sum = 0;
            int n = 0;
            for (Iterator<String> m = months.keys(); m.hasNext(); ) {
                JSONObject marks = months.getJSONObject(m.next());
                if (marks.has(subject)) {
                    sum += marks.getDouble(subject);
                    n++;
                }
            }
            // With no month marks for a subject, the exam mark stands in as the months' average,
            // so the result equals the exam. Months of 70 and 90 with an exam of 80 give an
            // average of 80 and a result of 80.
            double monthsAvg = n == 0 ? exam.getDouble(subject) : sum / n;
            double result = (monthsAvg + exam.getDouble(subject)) / 2;
            all += result;
            rows.add(new Object[]{subject, NUM(monthsAvg), NUM(exam.getDouble(subject)), NUM(result), RATING(result)});
        }
        // The overall mean is over subjects; an empty exam object gives null, as a missing
        // semester does.
        return exam.length() == 0 ? null : all / exam.length();
    }

    /** "year-month-day" (unpadded, as the app sends it), or today, today-N, today+N. */
    static LocalDate DAY(String s) {
        // "today-2" parses "-2" and goes back two days; "today+3" parses "+3", which
        // Integer.parseInt accepts as 3.
        if (s.startsWith("today")) return LocalDate.now().plusDays(s.length() > 5 ? Integer.parseInt(s.substring(5)) : 0);
        // Parts are parsed as integers, so padded and unpadded numbers both work, but anything
        // other than three dash-separated numbers throws.
        String[] p = s.trim().split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static String SHOW(LocalDate d) {
        // The shown date is day/month/year, unpadded.
        return d.getDayOfMonth() + "/" + d.getMonthValue() + "/" + d.getYear();
    }

    private static String SEM_NAME(String sem) {
        // Any semester id other than "2" is named as the first semester.
        return sem.equals("2") ? "الفصل الثاني" : "الفصل الأول";
    }

    private static String RATING(double pct) {
        // The bounds are inclusive: exactly 75 gets the second band and 39.9 gets the lowest.
        return pct >= 90 ? "ممتاز" : pct >= 75 ? "جيد جداً" : pct >= 60 ? "جيد" : pct >= 40 ? "مقبول" : "ضعيف";
    }

    private static String COLOR(String rating) {
        // The lowest rating, and any other text, takes the default colour.
        switch (rating) {
            case "ممتاز":    return "#2E7D32";
            case "جيد جداً": return "#1565C0";
            case "جيد":      return "#F9A825";
            case "مقبول":    return "#EF6C00";
            default:         return "#C62828";
        }
    }

    private static String NUM(double v) {
        // Whole values lose the decimal point, so 80.0 shows as "80"; other values keep one
        // decimal, so 4.25 shows as "4.3" because Formatter rounds half up. Locale.ROOT keeps "."
        // as the separator.
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.1f", v);
    }

    private static String MONEY(long v) {
        // With Locale.ROOT, 1500000 shows as "1,500,000" and a negative balance keeps its minus
        // sign.
        return String.format(Locale.ROOT, "%,d", v);
    }

    // ------------------------------------------------------------------ the page

    /** {"Nodes":[title, card of summary lines (if any), table "TBL", and a note when there are no rows]}. */
    private static JSONObject PAGE(String title, String[] summary, String[] cols, int[] weights, List<Object[]> rows, String empty) throws JSONException {
        JSONArray nodes = new JSONArray();
        nodes.put(TEXT(title, "16sp").put("textStyle", "bold").put("gravity", "center").put("textColor", "#1A237E"));
        if (summary != null) {
            JSONArray lines = new JSONArray();
            for (String line : summary) lines.put(TEXT(line, "14sp").put("padding", "2"));
            nodes.put(new JSONObject().put("Type", "CardView").put("layout_width", "-1").put("cardCornerRadius", "8dp")
                    .put("cardElevation", "2dp").put("cardUseCompatPadding", "true")
                    .put("Nodes", new JSONArray().put(new JSONObject().put("Type", "LinearLayout").put("orientation", "vertical")
                            .put("layout_width", "-1").put("padding", "8").put("Nodes", lines))));
        }
        JSONArray colFormat = new JSONArray(), data = new JSONArray();
        // cols and weights are matched by index, so they must be the same length.
        for (int j = 0; j < cols.length; j++) colFormat.put(new JSONObject().put("weight", weights[j]).put("text", cols[j]).put("textStyle", "bold"));
        for (Object[] row : rows) {
            JSONObject r = new JSONObject();
            // Cells are keyed F0, F1 and so on by position, which ties each row cell to the column
            // of the same index.
            for (int j = 0; j < row.length; j++) r.put("F" + j, row[j]);
            data.put(r);
        }
        // The table is always added, even with no rows, so the header still shows above the empty
        // note.
        nodes.put(new JSONObject().put("Type", "Table").put("tag", "TBL").put("layout_width", "-1")
                .put("TABLE_FORMAT", new JSONObject().put("BG_COLOR", "#B0BEC5").put("BORDER_WIDTH", 1)
                        .put("H_BG_COLOR", "#3F51B5").put("H_TXT_COLOR", "#FFFFFF").put("R_O_BG_COLOR", "#FFFFFF")
                        .put("R_E_BG_COLOR", "#ECEFF1").put("R_TXT_COLOR", "#212121").put("H_MIN_HEIGHT", 40)
                        .put("R_MIN_HEIGHT", 36).put("H_TXT_SIZE", 14).put("R_TXT_SIZE", 13).put("CELL_GRAVITY", "center")
                        .put("H_CELL_PADDING", "6").put("R_CELL_PADDING", "4"))
                .put("COL_FORMAT", colFormat).put("TABLE_DATA", data));
        if (rows.isEmpty()) nodes.put(TEXT(empty, "14sp").put("gravity", "center").put("textColor", "#757575"));
        return new JSONObject().put("Nodes", nodes);
    }

    private static JSONObject TEXT(String text, String size) throws JSONException {
        // A layout_width of "-1" is Android's MATCH_PARENT value, so every text spans the page.
        return new JSONObject().put("Type", "TextView").put("text", text).put("textSize", size).put("layout_width", "-1").put("padding", "8");
    }
}
