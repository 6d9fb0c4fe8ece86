/*
 * A Function1 whose behaviour depends on the mode and on the two captured objects. Some modes test
 * DayRecord entries or subsidy types, two store an editor duration mode and then run a callback,
 * one fills an amount field, and one reads a nested map. The captured objects must have the types
 * each case casts them to.
 */
package app.ui;

import android.widget.EditText;

import com.codex.mifengledger.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Pair;
import kotlin.Unit;

import util.Strings;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class RecordFilter implements Function1 {
    /**
     * Selects the case; 6 and above, and negatives, use the last case.
     */
    public final int mode;
    public final Object first;
    public final Object second;

    public RecordFilter(Object obj, Object obj2, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        int i = this.mode;
        Object obj2 = this.second;
        Object obj3 = this.first;
        switch (i) {
            case 0:
                Set set = (Set) obj3;
                Set set2 = (Set) obj2;
                DayRecord dayRecord = (DayRecord) obj;
                Strings.checkParameter(dayRecord, "record");
                String str = dayRecord.subType;
                String str2 = dayRecord.type;
                // True for a subsidy ("补贴") record whose subtype is missing from the first set, or
                // a deduction ("扣款") record whose subtype is missing from the second set; e.g.
                // subsidy subtype "meal" with first set {"transport"} gives true. Any other type
                // gives false.
                return Boolean.valueOf((Strings.areEqual(str2, "补贴") && !set.contains(str)) || (Strings.areEqual(str2, "扣款") && !set2.contains(str)));
            case 1:
                String str3 = (String) obj3;
                String str4 = (String) obj2;
                DayRecord dayRecord2 = (DayRecord) obj;
                Strings.checkParameter(dayRecord2, "it");
                // Matches only when both type and subtype equal the captured pair.
                return Boolean.valueOf(Strings.areEqual(dayRecord2.type, str3) && Strings.areEqual(dayRecord2.subType, str4));
            case 2:
                EditorState amountHolder = (EditorState) obj3;
                Function0 action = (Function0) obj2;
                String str5 = (String) obj;
                Strings.checkParameter(str5, "mode");
                // The mode is stored before the action runs, so the action sees the new
                // overtimeDurationMode.
                amountHolder.overtimeDurationMode = str5;
                action.invoke();
                return Unit.INSTANCE;
            case 3:
                EditorState amountHolder2 = (EditorState) obj3;
                ActionHandler handler = (ActionHandler) obj2;
                String str6 = (String) obj;
                Strings.checkParameter(str6, "mode");
                // As in case 2, the leave mode is stored before the handler runs, so the handler
                // sees it.
                amountHolder2.leaveDurationMode = str6;
                handler.invoke();
                return Unit.INSTANCE;
            case 4:
                EditText editText = (EditText) obj3;
                MainActivity mainActivity = (MainActivity) obj2;
                double dDoubleValue = (Double) obj;
                // Zero shows as an empty field rather than "0"; any other value goes through
                // formatAmount2.
                editText.setText(dDoubleValue == 0.0d ? "" : mainActivity.formatAmount2(dDoubleValue));
                CharSequence text = editText.getText();
                // The cursor moves to the end of the new text.
                editText.setSelection(text != null ? text.length() : 0);
                return Unit.INSTANCE;
            case 5:
                Map map = (Map) obj3;
                String str7 = (String) obj2;
                Pair pair = (Pair) obj;
                Strings.checkParameter(pair, "<destruct>");
                // Only the pair's first element is used, as the outer key; the captured string is
                // the inner key. A missing outer entry or inner key yields null.
                Map map2 = (Map) map.get((String) pair.getFirst());
                if (map2 != null) {
                    return (Double) map2.get(str7);
                }
                return null;
            default:
                Set set3 = (Set) obj3;
                MainActivity mainActivity2 = (MainActivity) obj2;
                String str8 = (String) obj;
                Strings.checkParameter(str8, "type");
                // A type is a candidate only if it is in the captured set and has no monthly
                // subsidy type, monthly amount or daily amount set up; the record scan below then
                // decides.
                if (set3.contains(str8) && !mainActivity2.monthlySubsidyTypes.contains(str8) && !mainActivity2.monthlySubsidyAmounts.containsKey(str8) && !mainActivity2.dailySubsidyAmounts.containsKey(str8)) {
                    ArrayList arrayList = mainActivity2.records;
                    // An empty records list skips the scan and returns true, since no existing
                    // record can match.
                    if (arrayList == null || !arrayList.isEmpty()) {
                        ArrayList arrayList2 = arrayList;
                        int i9 = 0;
                        int size = arrayList2.size();
                        // a subsidy record of this type already exists
                        while (true) {
                            if (i9 < size) {
                                Object obj4 = arrayList2.get(i9);
                                i9++;
                                DayRecord dayRecord3 = (DayRecord) obj4;
                                if (dayRecord3.type.equals("补贴") && Strings.areEqual(dayRecord3.subType, str8)) {
                                    return false;
                                }
                            } else {
                                break;
                            }
                        }
                        return true;
                    }
                    return true;
                }
                return false;
        }
    }
}
