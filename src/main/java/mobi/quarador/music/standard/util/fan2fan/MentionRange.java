/*
 * One accepted mention: the name without '@', the user id, and begin and end positions in the
 * input text. Ordering compares begin alone, so sorting a list puts mentions in text order.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.support.annotation.NonNull;

public final class MentionRange implements Comparable {
  String name;
  long userId;
  int begin;
  int end;

  @Override
  public int compareTo(@NonNull Object another) {
    MentionRange f2FUtilBean = (MentionRange) another;
    return (this.begin - f2FUtilBean.begin);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("F2FUtilBean{");
    sb.append("name='").append(name).append('\'');
    sb.append(", id=").append(userId);
    sb.append(", begin=").append(begin);
    sb.append(", end=").append(end);
    sb.append('}');
    return sb.toString();
  }
}
