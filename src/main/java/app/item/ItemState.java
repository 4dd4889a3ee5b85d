package app.item;

public final class ItemState {
    private short code;
    public String label = "";
    public short state = 0;
    public short extra = 0;

    public ItemState(int code, String label, byte state) { 
        super();
        this.code = (short)code;
        this.label = label;
        this.state = (short)state;
    }

    public final boolean isState0() { if (state == 0) return true; return false; }
    public final boolean isState1() { if (state == 1) return true; return false; }
    public final boolean isState2() { if (state == 2) return true; return false; }
    public final boolean isState3() { if (state == 3) return true; return false; }
    public final boolean isState5() { if (state == 5) return true; return false; }
    public final boolean isState7() { if (state == 7) return true; return false; }
}
