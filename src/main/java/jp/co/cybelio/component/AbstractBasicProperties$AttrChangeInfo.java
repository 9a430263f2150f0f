package jp.co.cybelio.component;

/**
 * Only the enclosing class can create instances because the constructor is private; the fields are
 * filled in directly.
 */
class AttrChangeInfo {
    int id;
    String info;
    int index;
    int recno;
    int fcno;
    long flag;

    String recname;

    private AttrChangeInfo() {}
}
