package cg.intensepixel.ama.data;

/**
 * Entity of the CODE table: an offer's label, the code to dial, its type (1 calls, 2 messages,
 * 3 internet, 4 information) and the id of its operator.
 */
public class Offer {

    private Long id;
    private String label;
    private String number;
    private Integer type;
    private Long operatorId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void a(String label) {
        this.label = label;
    }

    public String getNumber() {
        return number;
    }

    public void b(String number) {
        this.number = number;
    }

    public Integer getType() {
        return type;
    }

    public void a(Integer type) {
        this.type = type;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public void a(Operator operator) {
        operatorId = operator == null ? null : operator.getId();
    }
}
