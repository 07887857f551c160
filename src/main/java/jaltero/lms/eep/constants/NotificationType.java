/*
 * Maps each kind of push notification to the integer it carries, given by getValue. The constants
 * run from 1 to 14 in declaration order, so for each of them ordinal() + 1 equals getValue().
 */
package jaltero.lms.eep.constants;

/**
 * The kinds of push notification, with the number that a push carries as "notificationType".
 */
public enum NotificationType {
    NotificationType_New_Activity(1),
    NotificationType_Remind_Activity(2),
    NotificationType_Activity_Reminder_Notification(3),
    NotificationType_In_Class_Reminder_Notification(4),
    NotificationType_Sinifici_Oturum_Degisiklik(5),
    NotificationType_Anket_Etkinlik_Egitim_Davranis(6),
    NotificationType_Anket_Etkinlik_Egitim_Degerlendirme_Hatirlatma(7),
    NotificationType_Anket_Etkinlik_Egitim_Davranis_Hatirlatma(8),
    NotificationType_Manual_Notification(9),
    NotificationType_Erisim_Hatirlatma(10),
    NotificationType_Sosyal_Grup__Hatirlatma(11),
    NotificationType_Sosyal_Grup_Duvar_Yazisi_Yorumu(12),
    NotificationType_Sosyal_Grup__Yeni_Duvar_Yazisi(13),
    /**
     * This identifier contains a non-ASCII letter, so the source must be compiled with UTF-8
     * encoding.
     */
    NotificationType_Anket_Kullanıcı_Bilgi_Hatirlatma(14);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
